package calbevex;

/**
 * Quantity of a meteogram chart that a view shows; AladinViewModel starts with TEMPERATURE.
 */
public enum CalbevexKind {
    TEMPERATURE
}

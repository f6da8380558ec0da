package app.datetime;

import java.security.SecureRandom;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generates and validates simple numeric verification codes.
 */
public final class VerificationCodes {

    private VerificationCodes() {
    }

    public static final VerificationCodes INSTANCE = new VerificationCodes();

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Generates a six-digit numeric verification code.
     */
    public String generateCode() {
        // The result lies between 100000 and 999998, so it always has six digits.
        int randomNumberInRange = 100000 + RANDOM.nextInt(999999 - 100000);
        return String.valueOf(randomNumberInRange);
    }

    /**
     * Validates a code against a reference using a fixed transformation.
     */
    public boolean checkCode(String code, String reference) {
        // Multiplies by 7 and keeps characters 1 to 4, e.g. 123456 * 7 = 864192 gives 6419. A
        // non-numeric code throws NumberFormatException.
        String checker = String.valueOf(Integer.parseInt(code) * 7).substring(1, 5);
        return Intrinsics.areEqual(checker, reference);
    }
}

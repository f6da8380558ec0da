/*
 * Read-only set of settings: mostly Boolean flags, plus two Integer levels and one String name.
 * Every getter returns a boxed type, so an implementation can return null, and callers must check
 * for null before unboxing or an implicit unboxing will throw NullPointerException.
 */
package app.core;

public interface FeatureFlags {

    Boolean isFlagAa();
    Boolean isFlagBb();
    Boolean isFlagCc();
    Boolean isFlagDd();
    Boolean isFlagEe();
    Boolean isFlagFf();
    Boolean isFlagGg();
    Boolean isFlagHh();

    Boolean isFlagA();
    Boolean isFlagB();
    Boolean isFlagC();
    Boolean isFlagD();
    Integer getLevelE();
    Boolean isFlagF();
    Boolean isFlagG();
    Boolean isFlagH();
    Boolean isFlagI();
    Boolean isFlagJ();
    Boolean isFlagK();
    Boolean isFlagL();
    Integer getLevelM();
    Boolean isFlagN();
    Boolean isFlagO();
    Boolean isFlagP();
    Boolean isFlagQ();
    String getNameR();
    Boolean isFlagS();
    Boolean isFlagT();
    Boolean isFlagU();
    Boolean isFlagV();
    Boolean isFlagW();
    Boolean isFlagX();
    Boolean isFlagY();
    Boolean isFlagZ();

}

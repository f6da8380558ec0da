package app.calbevex;

public final class BlankValueFormatter extends k3.e_2 {

  @Override
  public String d(float value) {
    // Every value is rendered as one space character.
    return " ";
  }

}

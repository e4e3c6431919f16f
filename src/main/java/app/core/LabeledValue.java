/*
 * Holds a text label paired with an integer code; only the label has a getter.
 */
package app.core;

public class LabeledValue {
  String label;
  int code;

  public LabeledValue(String _label, int _code) {
    this(_label, _code, 0);
  }

  public LabeledValue(String _label, int _code, int param) {
    label = _label;
    code = _code;
  }

  public String getLabel() {
    return label;
  }
}

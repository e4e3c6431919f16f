package app.core;

public class Registry {
  String label;
  int code;

  /**
   * param is ignored.
   */
  public Registry(String _label, int _code) {
    this(_label, _code, 0);
  }

  public Registry(String _label, int _code, int param) {
    label = _label;
    code = _code;
  }

  public String getLabel() {
    return label;
  }
}

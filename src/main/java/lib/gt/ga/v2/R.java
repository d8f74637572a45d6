package lib.gt.ga.v2;

public final class R {
  public static final class drawable {
    public static final int ic_action_search=0x7f0200ee;
    public static final int ic_launcher=0x7f0200ef;
  }
  public static final class string {
    public static final int app_name=0x7f060001;
  }
  public static final class style {
    public static final int AppTheme=0x7f090004;
  }
}

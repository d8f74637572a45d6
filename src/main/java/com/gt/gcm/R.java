package com.gt.gcm;

public final class R
{
  public static final class drawable
  {
    public static final int ic_launcher = 2130837743;
    public static final int ic_stat_gcm = 2130837746;
  }
  public static final class layout
  {
    public static final int main = 2130903081;
  }
  public static final class string
  {
    public static final int app_name = 2131099649;
    public static final int hello = 2131099648;
  }
}

package com.common.tools;

public final class R
{
  public static final class drawable
  {
    public static final int icon = 2130837748;
  }
  public static final class string
  {
    public static final int hello = 2131099648;
    public static final int values_folder = 2131099660;
  }
}

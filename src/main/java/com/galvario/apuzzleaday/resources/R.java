package com.galvario.apuzzleaday.resources;

public final class R {
	private R(){}

	public static final class drawable
	{
		private drawable(){}

		public static final int img_splash = 0x7f050016;
		public static final int splash = 0x7f050023;
		public static final int splash_bg = 0x7f050024;
		public static final int splash_logo = 0x7f050025;
	}

	public static final class id
	{
		private id(){}

		public static final int splash_logo = 0x7f060050;
	}

	public static final class layout
	{
		private layout(){}

		public static final int splash = 0x7f080009;
	}

	public static final class string
	{
		private string(){}

		public static final int app_name = 0x7f0a0000;
		public static final int logo_description = 0x7f0a001a;
	}

	public static final class style
	{
		private style(){}

		public static final int SplashTheme = 0x7f0b0001;
	}
}

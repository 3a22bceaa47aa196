package ro.ixvario.sapabapinfo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

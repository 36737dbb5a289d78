package soo.project.BeyondMemo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

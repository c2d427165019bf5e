package prirono.osa2;

/** Stand-in for the Prirono SDK's problem report (see com.prirono.android.client.OctoStatic). */
public class Problem {
    private final int errorCode;
    private final String message;

    public Problem(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}

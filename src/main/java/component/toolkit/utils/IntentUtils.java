package component.toolkit.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Intent that calls phoneNumber at once (needs android.permission.CALL_PHONE, which the
     * callers ask for first).
     */
    public static Intent getCallIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

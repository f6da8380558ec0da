package app.playstore

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The intent that opens the app's page in the store, where premium is bought. */
class PlayStoreIntentFactory {
    fun create(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
}

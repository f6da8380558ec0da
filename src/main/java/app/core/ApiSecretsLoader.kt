/*
 * Decodes an encrypted API secrets string into an ApiSecret, and picks the decoder by the string's
 * shape. A string with exactly 8 '&'-separated parts goes to secretsCryptor. Anything else is
 * decrypted by cryptor and parsed as JSON. For the legacy shape, when the decoded data endpoint
 * does not contain dataApiSentinelValue, the url fields are rotated and the secret is
 * re-encrypted, so the caller gets back the string to keep alongside the secret.
 */
package app.core

import javax.crypto.IllegalBlockSizeException

import org.json.JSONObject

class ApiSecretsLoader(
    private val cryptor: Cryptor,
    private val secretsCryptor: SecretsCryptor,
    private val dataApiSentinelValue: String
) {
    /**
     * Assigned from outside after construction; it is only read when cryptor throws
     * IllegalArgumentException, and reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var crashReporter: CrashReporter

    /**
     * encryptedApiSecrets is the input unchanged unless a legacy migration produced a re-encrypted
     * string; apiSecret is null when JSON decryption failed.
     */
    data class InitialisedSecretsResult(val encryptedApiSecrets: String?, val apiSecret: ApiSecret?)


    fun initialise(encryptedApiSecrets: String): InitialisedSecretsResult {

        // secrets in the legacy format split into 8 parts on '&' and are decoded by the secrets cryptor,
        // any other format is decrypted by the cryptor into a JSON document

        var usingOldKey = false
        /**
         * Exactly 8 parts means exactly 7 '&' characters: "a&b&c&d&e&f&g&h" is legacy, while a
         * string with 9 parts is not.
         */
        if (encryptedApiSecrets.split("&").toTypedArray().size == 8) {
            usingOldKey = true
            AppLog.info(TAG, "Legacy SDK key format detected!")
        }

        val apiSecret: ApiSecret? = if (usingOldKey) {
            secretsCryptor.decrypt(encryptedApiSecrets)

        } else {
            // Stays empty when decryption throws, which turns the result into null below.
            var decryptedSecretsJSON = ""

            try {
                decryptedSecretsJSON = cryptor.decrypt(encryptedApiSecrets)
            } catch (glue: IllegalArgumentException) {
                val logMessage = "Secrets: Something went wrong with decoding ApiSecret: ${glue.localizedMessage}"
                AppLog.error(TAG, logMessage)

                // Only this failure also goes to the crash reporter; a block size failure is only
                // logged.
                crashReporter.reportMessage(logMessage)

            } catch (e: IllegalBlockSizeException) {
                AppLog.error(TAG, "Secrets: Could not decode ApiSecret: ${e.localizedMessage}")
            }

            if (decryptedSecretsJSON.isEmpty()) null
            else {
                // A missing "client" or "endpoints" object or a missing required string throws
                // JSONException out of initialise; only tutelaApiKey is optional, and optString
                // gives an empty string when it is absent.
                val rootJson = JSONObject(decryptedSecretsJSON)
                val clientData = rootJson.getJSONObject("client")
                val endpoints = rootJson.getJSONObject("endpoints")

                ApiSecret(
                    clientData.getString("hmac"),
                    clientData.getString("id"),
                    clientData.getString("secret"),
                    clientData.getString("code"),
                    clientData.getString("sentryUrl"),
                    clientData.optString("tutelaApiKey"),
                    endpoints.getString("api"),
                    endpoints.getString("data")
                )
            }
        }

        AppLog.debug(TAG, "api secret decoded: $apiSecret")

        // legacy secrets whose data endpoint lacks the sentinel value have their urls in the wrong order;
        // rotate them back and store the re-encrypted result
        if (usingOldKey && apiSecret != null && !apiSecret.dataEndpoint.contains(dataApiSentinelValue)) {
            AppLog.info(TAG, "locally encrypted secret in the incorrect order detected! Fixing the urls")

            // Rotates the three urls: the stored apiEndpoint becomes sentryUrl, dataEndpoint
            // becomes apiEndpoint, and sentryUrl becomes dataEndpoint.
            val newSecret = ApiSecret(
                hmac = apiSecret.hmac,
                id = apiSecret.id,
                secret = apiSecret.secret,
                code = apiSecret.code,
                sentryUrl = apiSecret.apiEndpoint,
                tutelaApiKey = apiSecret.tutelaApiKey,
                apiEndpoint = apiSecret.dataEndpoint,
                dataEndpoint = apiSecret.sentryUrl
            )
            AppLog.info(TAG, "api migrated decoded: $newSecret")

            val reEncrypted = secretsCryptor.encrypt(newSecret)
            AppLog.info(TAG, "re-encrypted:: $reEncrypted")

            // Returning the re-encrypted string lets the caller replace its stored value, so the
            // rotation is not repeated on the next load.
            return InitialisedSecretsResult(reEncrypted, newSecret)
        }

        return InitialisedSecretsResult(encryptedApiSecrets, apiSecret)
    }

    companion object {
        private const val TAG = "Secrets"
    }
}

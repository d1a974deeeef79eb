/*
 * Counts ad shows and clicks in a shared singleton and sends a network report for each of the
 * first three of each. Each report pairs an event type and parameter string, both looked up from
 * StringTable.CHUNKS, with device and app details. reportShow and reportClick pick the pair from
 * the new count and hand it to sendReport. sendReport logs the pair, builds a key-value map and
 * passes it to a WebAccessThread, whose callback only logs failed responses. The context field
 * must be set before any report is sent.
 */
package transient_.report;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.oo.sdk.utils.net.WebAccessThread;

import util.AdConfigUtils;
import util.AppMode;
import util.Logger;
import util.VersionInfo;

import strings.StringTable;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

public final class AdInfoReporter {
    /**
     * The only instance; it is assigned last in the static block, after the string lookups, so
     * callers reach the counters and context through it.
     */
    public static final AdInfoReporter INSTANCE;

    /**
     * Counters are raised by one on each call and never reset here, so after the third show or
     * click no further reports are sent for the life of the instance.
     */
    public int clickCount = 0;
    public int showCount = 0;
    public int openCount = 0;
    public int closeCount = 0;
    public int errorCount = 0;

    /**
     * Read by sendReport for the package name, device identifiers and ad config; if it is still
     * null, getPackageName throws and the catch in sendReport swallows the error, so nothing is
     * sent.
     */
    public Context context;

    static {
        // Decodes the class's string entries up front; the results are not used.
        String[] chunks = StringTable.CHUNKS;
        DeobfuscatorHelper.getString(5563328320234717889L, chunks);
        DeobfuscatorHelper.getString(5563328311644783297L, chunks);
        DeobfuscatorHelper.getString(5563328303054848705L, chunks);
        DeobfuscatorHelper.getString(5563328294464914113L, chunks);
        DeobfuscatorHelper.getString(5563328285874979521L, chunks);
        DeobfuscatorHelper.getString(5563328277285044929L, chunks);
        DeobfuscatorHelper.getString(5563328268695110337L, chunks);
        DeobfuscatorHelper.getString(5563328260105175745L, chunks);
        DeobfuscatorHelper.getString(5563328251515241153L, chunks);
        DeobfuscatorHelper.getString(5563328242925306561L, chunks);
        DeobfuscatorHelper.getString(5563328230040404673L, chunks);
        DeobfuscatorHelper.getString(5563328217155502785L, chunks);
        DeobfuscatorHelper.getString(5563328204270600897L, chunks);
        DeobfuscatorHelper.getString(5563328191385699009L, chunks);
        DeobfuscatorHelper.getString(5563328178500797121L, chunks);
        INSTANCE = new AdInfoReporter();
    }

    /**
     * Only counts 1, 2 and 3 match a branch, each with its own event type and parameter pair; a
     * fourth call raises showCount to 4, which no branch matches, so it sends nothing.
     */
    public final void reportShow() {
        showCount++;
        if (showCount == 1) {
            String eventType = DeobfuscatorHelper.getString(5563330162775687873L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330154185753281L, StringTable.CHUNKS);
            sendReport(eventType, params);
        } else if (showCount == 2) {
            String eventType = DeobfuscatorHelper.getString(5563330115531047617L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330102646145729L, StringTable.CHUNKS);
            sendReport(eventType, params);
        } else if (showCount == 3) {
            String eventType = DeobfuscatorHelper.getString(5563330063991440065L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330055401505473L, StringTable.CHUNKS);
            sendReport(eventType, params);
        }
    }

    /**
     * Works like reportShow over clickCount: one distinct report for each of the first three
     * clicks, then none.
     */
    public final void reportClick() {
        clickCount++;
        if (clickCount == 1) {
            String eventType = DeobfuscatorHelper.getString(5563330308804575937L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330300214641345L, StringTable.CHUNKS);
            sendReport(eventType, params);
        } else if (clickCount == 2) {
            String eventType = DeobfuscatorHelper.getString(5563330261559935681L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330248675033793L, StringTable.CHUNKS);
            sendReport(eventType, params);
        } else if (clickCount == 3) {
            String eventType = DeobfuscatorHelper.getString(5563330210020328129L, StringTable.CHUNKS);
            String params = DeobfuscatorHelper.getString(5563330201430393537L, StringTable.CHUNKS);
            sendReport(eventType, params);
        }
    }

    /**
     * Logs the pair first, so a call leaves a log line even if building the payload then throws
     * and no request is made.
     */
    public final void sendReport(String eventType, String params) {
        Logger.info(DeobfuscatorHelper.getString(5563329625904775873L, StringTable.CHUNKS) + eventType
                + DeobfuscatorHelper.getString(5563329591545037505L, StringTable.CHUNKS) + params);
        try {
            final String url = DeobfuscatorHelper.getString(5563329565775233729L, StringTable.CHUNKS);
            // The callback treats a non-200 code or an empty body as failure and logs the
            // parameter string; a successful response is not acted on.
            WebAccessThread webThread = new WebAccessThread(url, false, (result) -> {
                if (result.getResponseCode() != 200 || result.getResult().isEmpty()) {
                    Logger.error(DeobfuscatorHelper.getString(5563330562207646401L, StringTable.CHUNKS) + params);
                }
            });
            // Payload fields: package name, OAID, the event type, one entry from the ad config,
            // IMEI, app mode, version name and SDK version. The params string is only logged and
            // is not put in the map.
            HashMap info = new HashMap<>();
            info.put(DeobfuscatorHelper.getString(5563329303782228673L, StringTable.CHUNKS), context.getPackageName());
            Logger.info(DeobfuscatorHelper.getString(5563329265127523009L, StringTable.CHUNKS) + DeviceIdentifier.getOAID(context));
            info.put(DeobfuscatorHelper.getString(5563329230767784641L, StringTable.CHUNKS), DeviceIdentifier.getOAID(context));
            info.put(DeobfuscatorHelper.getString(5563329196408046273L, StringTable.CHUNKS), eventType);
            // The config result is cast to LinkedHashMap; any other type throws
            // ClassCastException, which the catch below absorbs, so the request is never started.
            info.put(DeobfuscatorHelper.getString(5563329157753340609L, StringTable.CHUNKS),
                    ((LinkedHashMap) AdConfigUtils.getAdConfig(context)).get(DeobfuscatorHelper.getString(5563329123393602241L, StringTable.CHUNKS)));
            Logger.info(DeobfuscatorHelper.getString(5563329089033863873L, StringTable.CHUNKS) + DeviceIdentifier.getIMEI(context));
            info.put(DeobfuscatorHelper.getString(5563329054674125505L, StringTable.CHUNKS), DeviceIdentifier.getIMEI(context));
            info.put(DeobfuscatorHelper.getString(5563329033199289025L, StringTable.CHUNKS), AppMode.getAppMode(context));
            info.put(DeobfuscatorHelper.getString(5563328985954648769L, StringTable.CHUNKS), VersionInfo.getVersionName());
            info.put(DeobfuscatorHelper.getString(5563328938710008513L, StringTable.CHUNKS), VersionInfo.getSdkVersion());
            webThread.executeSafe(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

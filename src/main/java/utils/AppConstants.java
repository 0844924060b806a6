package utils;

import android.text.InputFilter;

import com.daltebex.model.ScoreModel;

import java.util.List;

/**
 * App-wide flags and values; the start sets the server-driven ones from app data.
 */
public class AppConstants {

    /** Lets only phone characters (digits and "+") through. */
    public static final InputFilter PHONE_INPUT_FILTER = (source, start, end, dest, dstart, dend) ->
            source.subSequence(start, end).toString().replaceAll("[^0-9+]", "");

    /** Lets no white space through. */
    public static final InputFilter CHARACTER_FILTER = (source, start, end, dest, dstart, dend) ->
            source.subSequence(start, end).toString().replaceAll("\\s", "");

    public static boolean includeExtraBalance = false;
    public static boolean includeBonusInTotal = false;
    public static boolean bonusEnabled = true;
    public static boolean depositEnabled, withdrawEnabled, referralEnabled, promoEnabled;
    public static int configVersion;
    public static String supportTelNo = "";
    public static boolean analyticsEnabled = false;
    public static boolean instantKycEnabled = false;
    public static String telegramInviteCode = "";

    /** Completed matches reload on a pull only this many ms after the last load. */
    public static long minRefreshInterval = 30000;

    /** Taps closer together than this many ms count once. */
    public static long clickInterval = 500;

    /** Scores of the match on screen, newest first. */
    public static List<ScoreModel> scoreList;
}

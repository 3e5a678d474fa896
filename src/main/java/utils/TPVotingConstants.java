/*
 * Holds app-wide constants: the log tag, string tags for fragments, keys for parameters and stored
 * preferences, three integer request codes, a size value, and the shared log level used by
 * SharedPreferencesHelper. All fields are static final, so their values are fixed once the class
 * is loaded.
 */
package utils;

import log.LogLevel;

public class TPVotingConstants
{
    /**
     * Every LogWrapper call in SharedPreferencesHelper uses this tag, and it is also passed into
     * LOG_LEVEL below.
     */
    public static final String TAG                                       = "TPVoting";
    public static final String TAG_FRAGMENT_DISCOVER_NOMINATION_VALUES      = "DiscoverNominationValuesFragment";
    public static final String TAG_FRAGMENT_HOME                      = "HomeFragment";
    public static final String TAG_FRAGMENT_SCHEDULE                      = "ScheduleFragment";
    public static final String TAG_FRAGMENT_BANNER                      = "BannerFragment";
    public static final String TAG_FRAGMENT_WHERE_AND_WHEN                = "WhereAndWhenFragment";
    public static final String TAG_FRAGMENT_EMPLOYEER                = "EmployeerFragment";
    public static final String TAG_FRAGMENT_ENERGIA                 = "EnergiaFragment";
    public static final String TAG_FRAGMENT_INTEGRITA                 = "IntegritaFragment";
    public static final String TAG_FRAGMENT_INNOVAZIONE                 = "InnovazioneFragment";
    public static final String TAG_FRAGMENT_RESPONSABILITA                 = "ResponsabilitaFragment";
    public static final String TAG_FRAGMENT_ECCELLENZA                 = "EccellenzaFragment";
    public static final String TAG_FRAGMENT_EMPLOYEER_RATE                = "EmployeerRateFragment";
    public static final String TAG_FRAGMENT_OSCAR                = "OscarFragment";
    public static final String TAG_FRAGMENT_RATE_TESTIMONIALS                = "RateTestimonialsFragment";
    public static final String TAG_FRAGMENT_CONFIRM_THE_PARTICIPATION                = "ConfirmTheParticipationFragment";

    public static final String PARAM_ICCID = "iccid";
    public static final String PARAM_NOTE = "note";
    public static final String PARAM_NAME = "name";
    /**
     * SharedPreferencesHelper writes Configurations and EmployeeItem JSON under these two keys
     * whatever key it is given, so readers must pass exactly these strings to get the objects
     * back.
     */
    public static final String PARAM_PREFERENCE_CONFIGURATIONS = "configurations";
    public static final String PARAM_PREFERENCE_USER_PROFILE_DATA = "userProfileData";
    public static final String PARAM_ID_CUSTOMER = "idCustomer";
    public static final String PARAM_ID_MARK = "idMark";
    public static final String PARAM_ID_VOTE = "idVote";

    /**
     * The three codes are distinct, so any comparison against them matches at most one.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int PICK_IMAGE = 2;
    public static final int REQUEST_IMAGE_CROP = 3;

    public static final int REQUIRED_SIZE = 2500;

    /**
     * A single instance built at class load with the verbose level and TAG, shared by every log
     * call in SharedPreferencesHelper.
     */
    public final static LogLevel LOG_LEVEL = new LogLevel(LogLevel.LOG_LEVEL_VERBOSE, TPVotingConstants.TAG, false,
            "", "");
}

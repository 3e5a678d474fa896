/*
 * Process-wide static store of UI appearance: color, drawable and button resource ids, typefaces,
 * background drawables, tab visibility and the default tab index. init fills the base, button,
 * ring, avatar-border and background ids from resource names in the app package. The other fields
 * keep their declared defaults until a setter changes them. The fields are plain statics with no
 * locking, so the last write wins for the whole process. Notification-panel visibility is not
 * stored here; it is passed through to BDArenaSettings.
 */
package com.calrolin.bdarenaconnector;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.calrolin.bdarenaconnector.core.BDArenaSettings;

public class BDArenaUISettings 
{
	/**
	 * These five ids are 0 until init or a setter assigns them.
	 */
	private static int BASE_COLOR_ID;
	private static int ButtonColorID;
	private static int AvatarImageBorderColorID;
	private static int AchievementsPercentageRingColor_Id;
	private static int BACKGROUND_ID;
	
	/**
	 * UIDefaultTypeface backs the normal getter and setter, and UITextViewTypeface backs the bold
	 * pair. Both are null until set, and BDArenaConnector's constructor fills whichever is still
	 * null.
	 */
	private static Typeface UIDefaultTypeface;
	private static Typeface UITextViewTypeface;
	
	/**
	 * Button resource ids start at -1 and keep that value until their setter runs.
	 */
	private static int loginLogoutButtonResource = -1;
	private static int editRegisterButtonResource = -1;
	private static int dialogConfirmButtonResource = -1;
	private static int dialogCancelButtonResource = -1;
	private static int passwordEditChangeButtonResource = -1;
	private static int ageButtonResource = -1;
	private static int genderButtonResource = -1;
	
	/**
	 * The text colors default to framework color ids from android.R.color, which resolve without
	 * any app resources.
	 */
	private static int UITextColor_Id = android.R.color.white;
	private static int UITextFieldFontColor_Id = android.R.color.black;
	private static int UITextFieldBorderColor_Id = android.R.color.black;
	private static int UIButtonTextColor_Id = android.R.color.white;
	
	/**
	 * All three tabs start hidden.
	 */
	private static boolean TAB_ME_VISIBLE = false;
	private static boolean TAB_LEADERBOARDS_VISIBLE = false;
	private static boolean TAB_ACHIEVEMENTS_VISIBLE = false;
	
	/**
	 * Holds -1 until setTabBarDefaultSelectedIndex is called.
	 */
	private static int tabBarDefaultSelectedIndex = -1;
	
	/**
	 * The section background ids start at -1 and the matching drawables at null; each pair is set
	 * independently.
	 */
	private static int ME_BACKGROUND_ID = -1;
	private static int ACHIEVEMENT_BACKGROUND_ID = -1;
	private static int LEADERBOARD_BACKGROUND_ID = -1;
	
	private static Drawable ME_BACKGROUND_DRAWABLE = null;
	private static Drawable ACHIEVEMENT_BACKGROUND_DRAWABLE = null;
	private static Drawable LEADERBOARD_BACKGROUND_DRAWABLE = null;

	/**
	 * Called by BDArenaConnector.initializeWithAppKey on the first initialization for a key. It
	 * overwrites any earlier values of the fields it touches.
	 */
	protected static void init(Context context)
	{		
		// The chained assignment makes the base, button and ring colors share one id, the color
		// resource "min". If the resource is missing, getIdentifier returns 0 for all three.
		BASE_COLOR_ID = ButtonColorID = AchievementsPercentageRingColor_Id = context.getResources().getIdentifier("min", "color", context.getPackageName());
		AvatarImageBorderColorID = context.getResources().getIdentifier("avatar_image_border", "color", context.getPackageName());
		
		// The default screen background is the drawable "bdarenaconnector_background_dark_gray"
		// from the app package, or 0 if it is absent.
		BACKGROUND_ID = context.getResources().getIdentifier("bdarenaconnector_background_dark_gray", "drawable", context.getPackageName());
	}


	public static int getBaseColorResource() {
		return BASE_COLOR_ID;
	}

	public static void setBaseColorResource(int baseColorResource) {
		BASE_COLOR_ID = baseColorResource;
	}

	public static int getButtonColorResource() {
		return ButtonColorID;
	}

	public static void setButtonColorResource(int buttonColorResource) {
		ButtonColorID = buttonColorResource;
	}

	public static int getAvatarImageBorderColorResource() {
		return AvatarImageBorderColorID;
	}

	public static void setAvatarImageBorderColorResource(int avatarImageBorderColorResource) {
		AvatarImageBorderColorID = avatarImageBorderColorResource;
	}

	public static int getLoginLogoutButtonResource() {
		return loginLogoutButtonResource;
	}

	public static void setLoginLogoutButtonResource(int loginLogoutButtonResource) {
		BDArenaUISettings.loginLogoutButtonResource = loginLogoutButtonResource;
	}

	public static int getEditRegisterButtonResource() {
		return editRegisterButtonResource;
	}

	public static void setEditRegisterButtonResource(int editRegisterButtonResource) {
		BDArenaUISettings.editRegisterButtonResource = editRegisterButtonResource;
	}

	public static int getDialogConfirmButtonResource() {
		return dialogConfirmButtonResource;
	}

	public static void setDialogConfirmButtonResource(int dialogConfirmButtonResource) {
		BDArenaUISettings.dialogConfirmButtonResource = dialogConfirmButtonResource;
	}

	public static int getDialogCancelButtonResource() {
		return dialogCancelButtonResource;
	}

	public static void setDialogCancelButtonResource(int dialogCancelButtonResource) {
		BDArenaUISettings.dialogCancelButtonResource = dialogCancelButtonResource;
	}

	public static int getPasswordEditChangeButtonResource() {
		return passwordEditChangeButtonResource;
	}

	public static void setPasswordEditChangeButtonResource(int passwordEditChangeButtonResource) {
		BDArenaUISettings.passwordEditChangeButtonResource = passwordEditChangeButtonResource;
	}

	public static int getAgeButtonResource() {
		return ageButtonResource;
	}

	public static void setAgeButtonResource(int ageButtonResource) {
		BDArenaUISettings.ageButtonResource = ageButtonResource;
	}

	public static int getGenderButtonResource() {
		return genderButtonResource;
	}

	public static void setGenderButtonResource(int genderButtonResource) {
		BDArenaUISettings.genderButtonResource = genderButtonResource;
	}

	public static int getButtonTextColorResource() {
		return UIButtonTextColor_Id;
	}

	public static void setButtonTextColorResource(int uIButtonTextColorResource) {
		UIButtonTextColor_Id = uIButtonTextColorResource;
	}

	public static int getTextColorResource() {
		return UITextColor_Id;
	}

	public static void setTextColorResource(int uITextColorResource) {
		UITextColor_Id = uITextColorResource;
	}

	public static int getPrivacyPolicyTextColorResource() {
		return 0;
	}

	public static void setPrivacyPolicyTextColorResource(int uIPrivacyPolicyTextColorResource) {
	}

	public static int getTextFieldFontColorResource() {
		return UITextFieldFontColor_Id;
	}

	public static void setTextFieldFontColorResource(int uITextFieldFontColorResource) {
		UITextFieldFontColor_Id = uITextFieldFontColorResource;
	}

	public static int getTextFieldBorderColorResource() {
		return UITextFieldBorderColor_Id;
	}

	public static void setTextFieldBorderColorResource(int uIBorderColorResource) {
		UITextFieldBorderColor_Id = uIBorderColorResource;
	}


	public static int getAchievementsPercentageRingColorResource()
	{
		return AchievementsPercentageRingColor_Id;
	}

	public static void setAchievementsPercentageRingColorResource(int achievementsPercentageRingColor)
	{
		AchievementsPercentageRingColor_Id = achievementsPercentageRingColor;
	}

	/**
	 * Returns UIDefaultTypeface, which both BDArenaNotificationsManager toast overloads apply to
	 * their text.
	 */
	public static Typeface getNormalTypeface() {
		return UIDefaultTypeface;
	}

	public static void setNormalTypeface(Typeface normalTypeface) {
		UIDefaultTypeface = normalTypeface;
	}

	/**
	 * Returns UITextViewTypeface; BDArenaConnector's constructor checks this getter before loading
	 * a default font.
	 */
	public static Typeface getBoldTypeface() {
		return UITextViewTypeface;
	}

	public static void setBoldTypeface(Typeface typeface) {
		UITextViewTypeface = typeface;
	}
	
	public static int getBackgroundResource() {
		return BACKGROUND_ID;
	}
	
	public static void setBackgroundResource(int backgroundID) {
		BACKGROUND_ID = backgroundID;
	}
	
	public static int getMeBackgroundResource() {
		return ME_BACKGROUND_ID;
	}
	
	public static void setMeBackgroundResource(int backgroundID) {
		ME_BACKGROUND_ID = backgroundID;
	}
	
	public static int getLeaderboardsBackgroundResource() {
		return LEADERBOARD_BACKGROUND_ID;
	}
	
	public static void setLeaderboardsBackgroundResource(int backgroundID) {
		LEADERBOARD_BACKGROUND_ID = backgroundID;
	}
	
	public static int getAchievementsBackgroundResource() {
		return ACHIEVEMENT_BACKGROUND_ID;
	}
	
	public static void setAchievementsBackgroundResource(int backgroundID) {
		ACHIEVEMENT_BACKGROUND_ID = backgroundID;
	}
	
	public static Drawable getMeBackgroundDrawable() {
		return ME_BACKGROUND_DRAWABLE;
	}
	
	public static void setMeBackgroundDrawable(Drawable drawable) {
		ME_BACKGROUND_DRAWABLE = drawable;
	}
	
	public static Drawable getAchievementBackgroundDrawable() {
		return ACHIEVEMENT_BACKGROUND_DRAWABLE;
	}
	
	public static void setAchievementBackgroundDrawable(Drawable drawable) {
		ACHIEVEMENT_BACKGROUND_DRAWABLE = drawable;
	}
	
	public static Drawable getLeaderboardBackgroundDrawable() {
		return LEADERBOARD_BACKGROUND_DRAWABLE;
	}
	
	public static void setLeaderboardBackgroundDrawable(Drawable drawable) {
		LEADERBOARD_BACKGROUND_DRAWABLE = drawable;
	}
	
	/**
	 * Reflects only the last setShowMeSection call; it is false by default.
	 */
	public static boolean showsMeSection() {
		return TAB_ME_VISIBLE;
	}
	
	public static void setShowMeSection(boolean show) {
		TAB_ME_VISIBLE = show;
	}
	
	public static boolean showsLeaderboardsSection() {
		return TAB_LEADERBOARDS_VISIBLE;
	}
	
	public static void setShowLeaderboardsSection(boolean show) {
		TAB_LEADERBOARDS_VISIBLE = show;
	}
	
	public static boolean showsAchievementsSection() {
		return TAB_ACHIEVEMENTS_VISIBLE;
	}
	
	public static void setShowAchievementsSection(boolean show) {
		TAB_ACHIEVEMENTS_VISIBLE = show;
	}
	
	public static int getTabBarDefaultSelectedIndex() {
		return tabBarDefaultSelectedIndex;
	}
	
	public static void setTabBarDefaultSelectedIndex(int tabBarDefaultSelectedIndex) {
		BDArenaUISettings.tabBarDefaultSelectedIndex = tabBarDefaultSelectedIndex;
	}
	
	/**
	 * Access to the BDArenaSettings
	 */
	public static boolean showsNotificationPanel() {
		// Reads the flag from BDArenaSettings, the same source BDArenaNotificationsManager checks,
		// so both report one value.
		return BDArenaSettings.showsNotificationPanel();
	}
	
	/**
	 * Writes to BDArenaSettings, so the next toast request sees the new value.
	 */
	public static void setShowNotificationPanel(boolean showPanel) {
		BDArenaSettings.setShowNotificationPanel(showPanel);
	}
}

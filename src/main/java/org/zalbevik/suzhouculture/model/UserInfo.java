/*
 * Mutable user profile: nickname, an int rank, a Gender, avatar URL, updateTime, real name,
 * birthday text and tips, each with plain accessors. Gender is a nested enum whose fromString
 * turns stored text back into a constant.
 */
package org.zalbevik.suzhouculture.model;

public class UserInfo {

    /** Sent and stored as its name (toString) and read back with fromString. */
    public static enum Gender {
        /**
         * The third constant is spelled Unknow; fromString matches names exactly, so stored text
         * must use that spelling to round-trip.
         */
        Male, Female, Unknow;

        /** The constant with this name; Unknow for null or any other text. */
        public static Gender fromString(String name) {
            // Matching is exact and case-sensitive: "Female" gives Female, but "female" or
            // "FEMALE" falls through to Unknow; null also ends as Unknow, because equals(null) is
            // false for every name.
            for (Gender gender : values()) {
                if (gender.name().equals(name)) {
                    return gender;
                }
            }
            return Unknow;
        }
    }

    private String nickname;
    private int rank;
    /**
     * Null until setGender; fromString is not applied here, so a null stays null instead of
     * becoming Unknow.
     */
    private Gender gender;
    private String avatarUrl;
    private long updateTime;
    private String realName;
    private String birthday;
    private String tips;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

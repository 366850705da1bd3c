/*
 * Maps a response whose data block holds agreement tips, a logout detail block, a list of
 * permission entries and a user-once detail block, with most keys bound through @SerializedName.
 * DataDTO and every class nested in it implement Serializable. No class here computes anything.
 * Gson fills the fields by reflection, so absent objects and lists stay null and absent ints stay
 * 0.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏协议配置等信息
 */
public class InitBeforeBean extends BaseDataV2 {

    /**
     * Null when the response has no data key; check it before chaining into the nested getters.
     */
    private DataDTO data;

    public void setData(DataDTO data) {
        this.data = data;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * All of its nested classes implement Serializable as well, so a whole DataDTO tree can pass
     * through Java serialization.
     */
    public static class DataDTO implements Serializable {
        @SerializedName("game_agreement_tips")
        private GameAgreementTips gameAgreementTips;
        @SerializedName("logout_detail")
        private LogOutDetailDTO logoutDetail;
        /**
         * A JSON array of entries. It is null if the key is absent and an empty list if the server
         * sends [].
         */
        @SerializedName("permissions")
        private List<Permissions> permissions;

        /**
         * A single object rather than a list; it is null when user_once_detail is absent.
         */
        @SerializedName("user_once_detail")
        private UserOnceDetailDTO userOnceDetail;

        public void setGameAgreementTips(GameAgreementTips gameAgreementTips) {
            this.gameAgreementTips = gameAgreementTips;
        }

        public void setUserOnceDetail(UserOnceDetailDTO userOnceDetail) {
            this.userOnceDetail = userOnceDetail;
        }

        public void setLogoutDetail(LogOutDetailDTO logoutDetail) {
            this.logoutDetail = logoutDetail;
        }

        public void setPermissions(List<Permissions> permissions) {
            this.permissions = permissions;
        }

        public GameAgreementTips getGameAgreementTips() {
            return gameAgreementTips;
        }

        public LogOutDetailDTO getLogoutDetail() {
            return logoutDetail;
        }

        public List<Permissions> getPermissions() {
            return permissions;
        }

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        /**
         * Holds a title string and a list of name/url pairs read from the keyword key.
         */
        public static class GameAgreementTips implements Serializable {
            @SerializedName("keyword")
            private List<Keyword> keyword;
            private String title;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setKeyword(List<Keyword> keyword) {
                this.keyword = keyword;
            }

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Same shape as UserOnceDetailDTO.Keyword but a separate type. A list of one cannot be
             * assigned to a field of the other, even though the JSON looks identical.
             */
            public static class Keyword implements Serializable {
                private String name;
                private String url;

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class UserOnceDetailDTO implements Serializable{
            @SerializedName("game_company")
            private String gameCompany;
            /**
             * game_text and game_text2 are two separate string keys; nothing here merges or orders
             * them.
             */
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_text2")
            private String gameText2;
            @SerializedName("game_title")
            private String gameTitle;
            @SerializedName("keyword")
            private List<Keyword> keyword;
            /**
             * Kept as the raw string from update_date; no date parsing or format check happens
             * here.
             */
            @SerializedName("update_date")
            private String updateDate;
            /**
             * Read as an int from win_switch and 0 when absent. LogOutDetailDTO has the same key
             * and field name, but the two values are independent.
             */
            @SerializedName("win_switch")
            private int winSwitch;

            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setGameText2(String gameText2) {
                this.gameText2 = gameText2;
            }

            public void setGameCompany(String gameCompany) {
                this.gameCompany = gameCompany;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setKeyword(List<Keyword> keyword) {
                this.keyword = keyword;
            }

            public String getGameCompany() {
                return gameCompany;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameText2() {
                return gameText2;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            public static class Keyword implements Serializable {
                private String name;
                private String url;

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class LogOutDetailDTO implements Serializable {
            @SerializedName("commit_text")
            private String commitText;
            @SerializedName("confirm_game_text")
            private String confirmGameText;
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_title")
            private String gameTitle;
            private int type;
            @SerializedName("win_switch")
            private int winSwitch;

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }
            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setConfirmGameText(String confirmGameText) {
                this.confirmGameText = confirmGameText;
            }

            public void setCommitText(String commitText) {
                this.commitText = commitText;
            }

            public String getCommitText() {
                return commitText;
            }

            public String getConfirmGameText() {
                return confirmGameText;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameTitle() {
                return gameTitle;
            }
            /**
             * Returns the raw int from type. No set of allowed values is checked here, so any
             * number the server sends passes through.
             */
            public int getType() {
                return type;
            }

            public int getWinSwitch() {
                return winSwitch;
            }
        }

        /**
         * Each entry pairs a name with a list of strings from the permission key, an optional
         * dialog block and an int switch.
         */
        public static class Permissions implements Serializable {
            private PermissionTipsDialog dialog;
            private String name;
            private List<String> permission;
            @SerializedName("switch")
            private int winSwitch;

            public void setName(String name) {
                this.name = name;
            }

            public void setPermission(List<String> permission) {
                this.permission = permission;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            public void setDialog(PermissionTipsDialog dialog) {
                this.dialog = dialog;
            }

            public PermissionTipsDialog getDialog() {
                return dialog;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns the stored list itself, not a copy, so changing the returned list changes
             * this entry.
             */
            public List<String> getPermission() {
                return permission;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            /**
             * A nested object with text, title and its own switch key. It is null when the entry
             * has no dialog key, so getDialog() needs a null check.
             */
            public static class PermissionTipsDialog implements Serializable {
                private String text;
                private String title;
                /**
                 * Bound from switch for the same reason as the outer winSwitch. The two values are
                 * separate and may differ.
                 */
                @SerializedName("switch")
                private int winSwitch;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setWinSwitch(int winSwitch) {
                    this.winSwitch = winSwitch;
                }

                public String getText() {
                    return text;
                }

                public String getTitle() {
                    return title;
                }

                public int getWinSwitch() {
                    return winSwitch;
                }
            }
        }
    }
}

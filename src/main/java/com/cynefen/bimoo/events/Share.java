package com.cynefen.bimoo.events;

import com.cynefen.bimoo.dto.PhotoSignatureResult;

import java.io.Serializable;

/**
 * Events about sharing: the answers of the profile and chat invitation dialogs, and a photo
 * signed for upload.
 */
public final class Share {

    private Share() {
    }

    /**
     * The button pressed in a user's profile dialog.
     */
    public static class UserProfileResultEvent {

        public enum Action {
            CHAT, MESSAGE, BLOCK
        }

        private final long userId;

        private final Action action;

        public UserProfileResultEvent(long userId, Action action) {
            this.userId = userId;
            this.action = action;
        }

        public long getUserId() {
            return this.userId;
        }

        public Action getAction() {
            return this.action;
        }
    }

    /**
     * The answer to a chat invitation; the text is the invitation's, passed on for the missed-chat
     * message.
     */
    public static class ChatInvitationResultEvent {

        public enum Action {
            ACCEPT, DECLINE, BLOCK, TIMEOUT
        }

        private final long userId;

        private final String text;

        private final Action action;

        public ChatInvitationResultEvent(long userId, String text, Action action) {
            this.userId = userId;
            this.text = text;
            this.action = action;
        }

        public long getUserId() {
            return this.userId;
        }

        public String getText() {
            return this.text;
        }

        public Action getAction() {
            return this.action;
        }
    }

    /**
     * A photo with its upload signature and the rotation and mirror factor to apply before
     * upload. Serializable because the persisted upload jobs hold it.
     */
    public static class PhotoSigned implements Serializable {

        private static final long serialVersionUID = 1L;

        private final PhotoSignatureResult signatureResult;

        private final String imagePath;

        private final int imageRotation;

        private final boolean portrait;

        private final int matrixFactor;

        public PhotoSigned(PhotoSignatureResult signatureResult, String imagePath, int imageRotation,
                boolean portrait, int matrixFactor) {
            this.signatureResult = signatureResult;
            this.imagePath = imagePath;
            this.imageRotation = imageRotation;
            this.portrait = portrait;
            this.matrixFactor = matrixFactor;
        }

        public PhotoSignatureResult getSignatureResult() {
            return this.signatureResult;
        }

        public String getImagePath() {
            return this.imagePath;
        }

        public int getImageRotation() {
            return this.imageRotation;
        }

        public boolean isPortrait() {
            return this.portrait;
        }

        public int getMatrixFactor() {
            return this.matrixFactor;
        }
    }
}

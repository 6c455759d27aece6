// Stand-in for the EaseMob IM SDK (com.hyphenate, client options): kept by EMClient.init; autoLogin restores the last user.
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;
    /**
     * In this stub only autoLogin is ever read, by EMClient.init; the other flags change nothing,
     * while the SDK applies them to acks, ordering and invitations.
     */
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private boolean sortMessageByServerTime = true;
    private boolean acceptInvitationAlways;
    private boolean autoAcceptGroupInvitation;
    private boolean deleteMessagesAsExitGroup = true;
    private boolean chatroomOwnerLeave = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setSortMessageByServerTime(boolean sortMessageByServerTime) {
        this.sortMessageByServerTime = sortMessageByServerTime;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
        this.autoAcceptGroupInvitation = autoAcceptGroupInvitation;
    }

    public void setDeleteMessagesAsExitGroup(boolean deleteMessagesAsExitGroup) {
        this.deleteMessagesAsExitGroup = deleteMessagesAsExitGroup;
    }

    public void allowChatroomOwnerLeave(boolean allow) {
        this.chatroomOwnerLeave = allow;
    }
}

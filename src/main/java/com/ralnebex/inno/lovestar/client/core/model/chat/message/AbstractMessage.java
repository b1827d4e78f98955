package com.ralnebex.inno.lovestar.client.core.model.chat.message;

import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource;
import com.ralnebex.inno.lovestar.client.core.model.user.User;

/**
 * Message模型抽象层.
 */
public abstract class AbstractMessage implements Message {
  /**
   * Cursor not set value const.
   */
  public static final long CURSOR_NOT_SET = -1;
  /**
   * 无默认值.
   */
  protected static final byte NUMBER_NOT_SET = -1;
  /**
   * Sentinel for a timestamp that has not been set. A new message holds it until setTimestamp is
   * called.
   */
  protected static final long TIMESTAMP_NOT_SET = -1;
  /**
   * Text fields start as empty strings, but replyMessageUuid, botMessageSource and senderUserType
   * start as null, so readers must check those for null.
   */
  private String alternativeMessage = "";
  /**
   * 机器人消息来源.
   */
  private BotMessageSource botMessageSource;
  /**
   * Holds CURSOR_NOT_SET (-1) until a cursor is assigned.
   */
  private long cursor = CURSOR_NOT_SET;
  /**
   * 不需要计算未读数.
   */
  private boolean doNotCount;
  /**
   * A new message has UNKNOWN direction and SENDING status until they are set.
   */
  private Direction direction = Direction.UNKNOWN;
  private String minVersion = "";
  private String notificationContent = "";
  /**
   * 回复消息的UUID.
   */
  private String replyMessageUuid;
  /**
   * Zero until a sender is set.
   */
  private long senderId;
  /**
   * 发送者的用户签章.
   */
  private String senderSignature = "";
  private String senderAvatarExPfx = "";
  private User.Type senderUserType;
  private Status status = Status.SENDING;
  private long timestamp = TIMESTAMP_NOT_SET;
  private String uuid = "";


  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getAlternativeMessage() {
    return alternativeMessage;
  }

  /**
   * Setter method.
   *
   * @param alternativeMessage value to set
   */
  @Override
  public final void setAlternativeMessage(String alternativeMessage) {
    this.alternativeMessage = alternativeMessage;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final BotMessageSource getBotMessageSource() {
    return botMessageSource;
  }

  /**
   * Setter method.
   *
   * @param botMessageSource value to set
   */
  @Override
  public final void setBotMessageSource(BotMessageSource botMessageSource) {
    this.botMessageSource = botMessageSource;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final long getCursor() {
    return cursor;
  }

  /**
   * Setter method.
   *
   * @param cursor value to set
   */
  @Override
  public final void setCursor(long cursor) {
    this.cursor = cursor;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final Direction getDirection() {
    return direction;
  }

  /**
   * Setter method.
   *
   * @param direction value to set
   */
  @Override
  public final void setDirection(Direction direction) {
    this.direction = direction;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getMinVersion() {
    return minVersion;
  }

  /**
   * Setter method.
   *
   * @param minVersion value to set
   */
  @Override
  public final void setMinVersion(String minVersion) {
    this.minVersion = minVersion;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getNotificationContent() {
    return notificationContent;
  }

  /**
   * Setter method.
   *
   * @param notificationContent value to set
   */
  @Override
  public final void setNotificationContent(String notificationContent) {
    this.notificationContent = notificationContent;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getReplyMessageUuid() {
    return replyMessageUuid;
  }

  /**
   * Setter method.
   *
   * @param replyMessageUuid value to set
   */
  @Override
  public final void setReplyMessageUuid(String replyMessageUuid) {
    this.replyMessageUuid = replyMessageUuid;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getSenderAvatarExPfx() {
    return senderAvatarExPfx;
  }

  /**
   * Setter method.
   *
   * @param senderAvatarExPfx value to set
   */
  @Override
  public final void setSenderAvatarExPfx(String senderAvatarExPfx) {
    this.senderAvatarExPfx = senderAvatarExPfx;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final long getSenderId() {
    return senderId;
  }

  /**
   * Setter method.
   *
   * @param senderId value to set
   */
  @Override
  public final void setSenderId(long senderId) {
    this.senderId = senderId;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getSenderSignature() {
    return senderSignature;
  }

  /**
   * Setter method, ignores null or empty values.
   *
   * @param senderSignature value to set
   */
  @Override
  public final void setSenderSignature(String senderSignature) {
    // A null or empty signature keeps the previous value, so once set it cannot be cleared back to
    // "" through this setter.
    if (!Strings.isNullOrEmpty(senderSignature)) {
      this.senderSignature = senderSignature;
    }
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final User.Type getSenderUserType() {
    return senderUserType;
  }

  /**
   * Setter method.
   *
   * @param senderUserType value to set
   */
  @Override
  public void setSenderUserType(User.Type senderUserType) {
    // Unlike the other accessors this setter is not final, so subclasses may override it.
    this.senderUserType = senderUserType;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final Status getStatus() {
    return status;
  }

  /**
   * Setter method.
   *
   * @param status value to set
   */
  @Override
  public final void setStatus(Status status) {
    this.status = status;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final long getTimestamp() {
    return timestamp;
  }

  /**
   * Setter method.
   *
   * @param timestamp value to set
   */
  @Override
  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  @Override
  public final String getUuid() {
    return uuid;
  }

  /**
   * Setter method.
   *
   * @param uuid value to set
   */
  @Override
  public final void setUuid(String uuid) {
    this.uuid = uuid;
  }

  /**
   * Defaults to false, so a message is counted as unread unless this is set.
   */
  @Override
  public final boolean isDoNotCount() {
    return doNotCount;
  }

  @Override
  public final void setDoNotCount(boolean doNotCount) {
    this.doNotCount = doNotCount;
  }
}

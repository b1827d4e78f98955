/*
 * Holds the data for one chat message as a mutable bean: text, media, upload progress, cards, red
 * packets, games and display flags. Most setters store their value and do nothing else, but a few
 * keep fields in step: the type and predefined-type setters reset each other, the sticker setter
 * also replaces the general message content, and setSameTalker reads the time fields, so the order
 * of calls matters there. getContentTextView turns content or textContent into styled text inside
 * one static EditText, optionally ending with an invisible blank span. Some setters return this
 * for chaining and others return void, so a chain can use only the former. UploadStatus maps
 * upload states to and from integer codes.
 */
package com.ralnebex.lovestar.chat;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame;
import com.ralnebex.lovestar.client.chatlibrary.model.RangeText;
import com.ralnebex.lovestar.message.Messages;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * Instances share nothing except the static text field below; every other field belongs to one
 * message.
 */
public final class ChatMessage {

    /**
     * One EditText shared by every ChatMessage. It is created on the first getContentTextView call
     * that gets past the empty check, and reused afterwards. Each later call overwrites the text
     * of the view handed out before, so a caller must read or copy that text before asking another
     * message for its view.
     */
    private static EditText text;
    /**
     * Starts as UNKNOWN. isPrivateChatMessage and isSendOutMessage both give false for it, and
     * getContentTextView gives it the wider 65dp placeholder.
     */
    private ChatDirectionType direction = ChatDirectionType.UNKNOWN;
    /**
     * Starts as null rather than a MessageContent.Type constant. Only setType and
     * setPredefinedType write it, and setPredefinedType always forces it to PREDEFINED.
     */
    private MessageContent.Type type = null;
    /**
     * Stays UNKNOWN unless type is PREDEFINED: setType resets it for every other type, null
     * included.
     */
    private PredefinedMessageContent.Type predefinedType = PredefinedMessageContent.Type.UNKNOWN;

    /**
     * Primary text for getContentTextView. If it is null or empty there, it is overwritten with
     * textContent, so after one such call getContent returns the fallback text too.
     */
    private String content;
    /**
     * Fallback text. getTextContent maps null or empty to "", but getContentTextView reads this
     * raw field.
     */
    private String textContent;
    private String greetings;
    private File uploadFile;
    private boolean isDestructMode;
    private int selfDestructTime;
    /**
     * Starts at -1, so the time > 0 test in setSameTalker fails until a positive time is set.
     */
    private long time = -1;
    private boolean isShowTime = false;
    private boolean isShowHeader = true;
    /**
     * setSameTalker refuses true while the time is shown and positive, so this flag and a visible
     * positive time never start out together.
     */
    private boolean isSameTalker = false;
    private UploadStatus uploadStatus;
    private boolean isOriginalImage = false;
    private int progress;
    private long talkDuration;
    private String talkContent;
    private boolean isWatched;
    private int listenedCount;
    private boolean isListened;
    private String fileName;
    private int imageStatus;
    private String contactNormalizedNumber;
    private String contactNumber;
    private String fileType;
    private String headUrl;
    private String pictureUri;
    private String videoUri;
    private String groupName;
    private String groupHashStr;
    private String nickname;
    private String imagePreviewPhoto;
    private String sendUrl;
    private String fileUploadURL;
    private Long originalSize;
    /**
     * Starts at -1 until setAudioUrlTime runs; audioFileTime below uses the same -1 default.
     */
    private int audioUrlTime = -1;
    private String audioUrl;
    private long groupId;
    private long userId;
    /**
     * Starts at -1 and stays there until setRoomId stores a value.
     */
    private long roomId = -1;
    private long cursor = 0;
    private int audioFileTime = -1;
    private String uuid;
    private String promotionUrl;
    /**
     * Absent by default; getImageSizeOrDefault substitutes a fixed minimum while it stays absent.
     */
    private Optional<ImageSize> imageSize = Optional.absent();
    private VibrationMessageContent.Type vibrationMessageType;
    private SystemMessageContent.Type systemMessageType;
    private FingerKissMessageContent.Type kissMessageType;
    private GreetingMessageContent.Type greetingMessageType;
    /**
     * Empty rather than null by default, so getSenderSignature returns "" until a setter stores
     * something else.
     */
    private String senderSignature = "";
    private String previousReceivedUuid = null;
    /**
     * setEmotionContentData also writes this field, so it can hold the same object as
     * emotionContentData.
     */
    private MessageContent messageContent;
    private boolean isFollowed = false;
    private StickerMessageContent emotionContentData;
    private MobileNumber mobileNumber;
    private String cardName;
    private String cardHeadUrl;
    private String unregisterNumberStr;
    private String redPacketID;
    /**
     * Absent by default. Only the Optional overload of setVideoSize can make it absent or null
     * again.
     */
    private Optional<Long> videoSize = Optional.absent();
    private Optional<Integer> videoDuration = Optional.absent();
    /**
     * Starts as null, unlike the neighbouring Optional fields, so getDuration returns null until
     * either setDuration overload runs.
     */
    private Optional<Integer> duration;
    private CardType cardType;

    /**
     * Holds MessageOperations.DEFAULT until setMessageOperations replaces it.
     */
    private MessageOperations messageOperations = MessageOperations.DEFAULT;
    /**
     * Both artist and title are absent by default. Their String setters also map null and "" to
     * absent.
     */
    private Optional<String> artist = Optional.absent();
    private Optional<String> title = Optional.absent();
    private Optional<Long> fileSize = Optional.absent();
    private boolean messageSelected;
    private boolean isSearchedMessage;
    /**
     * roomType and senderUserType start as UNKNOWN rather than null.
     */
    private RoomType roomType = RoomType.UNKNOWN;
    private User.Type senderUserType = User.Type.UNKNOWN;
    private SpecialType specialType;
    private String inlineBotQueryId;
    private List<StyledText.StyledRange> styledRangeList;
    private String userName;
    private BotMessageSource botMessageSource;
    private long cardId;
    private boolean isSendByFavoriteAndExceptSticker = false;
    private Message.Status status;
    private int rank;
    private int abovePercentage;
    private int kissDuration;
    private String redPacketGiverGroupRemarkName;
    private long redPacketGiverId;
    private String redPacketGiverNickname;
    private long redPacketReceiveId;
    private String redPacketReceiveNickname;
    private String specialReceiveId;
    private long letterId;

    /**
     * The game fields below are plain stores with no checks. Nothing in this class ties them to
     * gameResult or to the message type.
     */
    private String gameIconUrl;
    private String gameName;
    private String gameStatus;
    private int consecutiveWins;
    private boolean isGameConnectStatus;
    private String gameConnectStatus;
    private String gameId;
    private boolean isShowGameLeaderBoard;
    private boolean isShowGameShareBtn;
    private int gameRank;
    private String gameShowOffBackgroundImageUrl;
    private LbGame.Result gameResult;
    private boolean isFromBotCommand;
    /**
     * rangeTextList and styledRangeList are stored by reference. The getters return the very list
     * given to the setter, so changes made through either side show up on both.
     */
    private List<RangeText> rangeTextList;
    private LocationMessageContent.TitleAndDesc titleAndDesc;
    private boolean isInitiativeShareCardMsg = false;


    /**
     * Leaves uuid null and every other field at its declared default.
     */
    public ChatMessage() {
    }

    /**
     * Sets only uuid; setUuid can still replace it later.
     */
    public ChatMessage(String uuid) {
        this.uuid = uuid;
    }

    public boolean isInitiativeShareCardMsg() {
        return isInitiativeShareCardMsg;
    }

    public void setInitiativeShareCardMsg(boolean initiativeShareCardMsg) {
        isInitiativeShareCardMsg = initiativeShareCardMsg;
    }

    public boolean isSendByFavoriteAndExceptSticker() {
        return isSendByFavoriteAndExceptSticker;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain.
     */
    public void setIsSendByFavoriteAndExceptSticker(boolean isSendByFavoriteAndExceptSticker) {
        this.isSendByFavoriteAndExceptSticker = isSendByFavoriteAndExceptSticker;
    }

    public long getRedPacketGiverId() {
        return redPacketGiverId;
    }

    /**
     * The red-packet giver and receiver setters return void. The id setters below return this.
     */
    public void setRedPacketGiverId(long redPacketGiverId) {
        this.redPacketGiverId = redPacketGiverId;
    }

    public String getRedPacketGiverNickname() {
        return redPacketGiverNickname;
    }

    public void setRedPacketGiverNickname(String redPacketGiverNickname) {
        this.redPacketGiverNickname = redPacketGiverNickname;
    }

    public String getRedPacketGiverGroupRemarkName() {
        return redPacketGiverGroupRemarkName;
    }

    public void setRedPacketGiverGroupRemarkName(String redPacketGiverGroupRemarkName) {
        this.redPacketGiverGroupRemarkName = redPacketGiverGroupRemarkName;
    }

    public long getRedPacketReceiveId() {
        return redPacketReceiveId;
    }

    public void setRedPacketReceiveId(long redPacketReceiveId) {
        this.redPacketReceiveId = redPacketReceiveId;
    }

    public String getRedPacketReceiveNickname() {
        return redPacketReceiveNickname;
    }

    public void setRedPacketReceiveNickname(String redPacketReceiveNickname) {
        this.redPacketReceiveNickname = redPacketReceiveNickname;
    }

    public String getSpecialReceiveId() {
        return specialReceiveId;
    }

    /**
     * Returns this for chaining, unlike the red-packet giver and receiver setters above.
     */
    public ChatMessage setSpecialReceiveId(String specialReceiveId) {
        this.specialReceiveId = specialReceiveId;
        return this;
    }

    public String getRedPacketID() {
        return redPacketID;
    }

    public ChatMessage setRedPacketID(String redPacketID) {
        this.redPacketID = redPacketID;
        return this;
    }

    public String getGreetings() {
        return greetings;
    }

    /**
     * Stores the given string unchanged, whatever the parameter name suggests.
     */
    public ChatMessage setGreetings(String isGreetings) {
        this.greetings = isGreetings;
        return this;
    }

    public BotMessageSource getBotMessageSource() {
        return botMessageSource;
    }

    public void setBotMessageSource(BotMessageSource botMessageSource) {
        this.botMessageSource = botMessageSource;
    }

    public int getAbovePercentage() {
        return abovePercentage;
    }

    public void setAbovePercentage(int abovePercentage) {
        this.abovePercentage = abovePercentage;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getKissDuration() {
        return kissDuration;
    }

    public void setKissDuration(int kissDuration) {
        this.kissDuration = kissDuration;
    }

    public FingerKissMessageContent.Type getKissMessageType() {
        return kissMessageType;
    }

    public void setKissMessageType(FingerKissMessageContent.Type kissMessageType) {
        this.kissMessageType = kissMessageType;
    }

    public GreetingMessageContent.Type getGreetingMessageType() {
        return greetingMessageType;
    }

    public ChatMessage setGreetingMessageType(GreetingMessageContent.Type greetingMessageType) {
        this.greetingMessageType = greetingMessageType;
        return this;
    }

    public Optional<String> getArtist() {
        return artist;
    }

    /**
     * Stores the Optional as given, so passing null makes getArtist return null rather than
     * absent.
     */
    public ChatMessage setArtist(Optional<String> artist) {
        this.artist = artist;
        return this;
    }

    /**
     * Null and "" both become absent through Strings.emptyToNull. For example, setArtist("")
     * leaves getArtist().isPresent() false, while " " stays present.
     */
    public ChatMessage setArtist(String artist) {
        this.artist = Optional.fromNullable(Strings.emptyToNull(artist));
        return this;
    }

    public int getAudioFileTime() {
        return audioFileTime;
    }

    public ChatMessage setAudioFileTime(int audioFileTime) {
        this.audioFileTime = audioFileTime;
        return this;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ChatMessage setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public int getAudioUrlTime() {
        return audioUrlTime;
    }

    public ChatMessage setAudioUrlTime(int audioUrlTime) {
        this.audioUrlTime = audioUrlTime;
        return this;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getCardHeadUrl() {
        return cardHeadUrl;
    }

    public void setCardHeadUrl(String cardHeadUrl) {
        this.cardHeadUrl = cardHeadUrl;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getContactNormalizedNumber() {
        return contactNormalizedNumber;
    }

    public void setContactNormalizedNumber(String contactNormalizedNumber) {
        this.contactNormalizedNumber = contactNormalizedNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same as getContentTextView(true), so the trailing placeholder span is always added.
     */
    public TextView getContentTextView() {
        return getContentTextView(true);
    }

    /**
     * Builds the message text inside the shared EditText. Returns null when content and
     * textContent are both null or empty; otherwise it returns the same static view on every call.
     * The text is content plus one blank and, when isFlag is true, an invisible span over that
     * blank plus one more blank.
     */
    public TextView getContentTextView(boolean isFlag) {
        // Returns before touching the shared view, so in this case the previous message's text
        // stays in it.
        if (com.ralnebex.inno.lovestar.client.core.util.Strings.isNullOrEmpty(this.content) &&
                com.ralnebex.inno.lovestar.client.core.util.Strings.isNullOrEmpty(this.textContent)) {
            return null;
        }
        // The first call creates the view at 16dp text size. Later calls only clear its text and
        // keep that size.
        if (text == null) {
            text = new EditText(ContextUtils.getSharedContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        } else {
            text.setText("");
        }
        // Writes the fallback into the field itself, so the swap lasts for later calls and for
        // getContent.
        if (com.ralnebex.inno.lovestar.client.core.util.Strings.isNullOrEmpty(this.content)) {
            this.content = this.textContent;
        }
        // The appended blank is the character the placeholder span covers below. SPANNABLE lets
        // spans be attached afterwards.
        text.setText(this.content + " ", TextView.BufferType.SPANNABLE);
        // The emotion helper and quoted-block colouring run on the editable text before the
        // placeholder goes in. colorizeQuotedBlock is given content without the trailing blank.
        EmotionUtils.addSepcialStatus(text, false);
        Messages.colorizeQuotedBlock(text.getEditableText(), this.content, this.direction);
        // With isFlag false the text stays content plus one blank, with no span.
        if (isFlag) {
            // Invisible placeholder span that reserves room at the end of the text
            final Drawable d = new Drawable() {
                @Override
                public void draw(final Canvas canvas) {
                    // Do nothing here.
                }

                @Override
                public void setAlpha(final int alpha) {
                    // Do nothing here.
                }

                @Override
                public void setColorFilter(final ColorFilter cf) {
                    // Do nothing here.
                }

                @Override
                public int getOpacity() {
                    return 0;
                }
            };
            // Reserves 65dp by default and 40dp for MESSAGE_FROM. Only the width depends on
            // direction; the height is a fixed 5 pixels.
            int width = ViewUtils.dip2px(65);
            if (getDirection() == ChatDirectionType.MESSAGE_FROM) {
                width = ViewUtils.dip2px(40);
            }
            d.setBounds(0, 0, width, 5);
            // ALIGN_BOTTOM lines the drawable up with the bottom of the line. Since it draws
            // nothing, what shows is a gap as wide as its bounds.
            final ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            // The span covers exactly the blank added above. For content "hi" the text is "hi " of
            // length 3, and the span runs from 2 to 3.
            text.getEditableText().setSpan(span, this.content.length(), this.content.length() + 1, 33);
            // A second blank follows the span, so "hi" ends as "hi" plus two blanks, length 4,
            // with only the first blank drawn as the empty drawable.
            text.append(" ");
        }
        return text;
    }

    public long getCursor() {
        return cursor;
    }

    public ChatMessage setCursor(long cursor) {
        this.cursor = cursor;
        return this;
    }

    public ChatDirectionType getDirection() {
        return direction;
    }

    public ChatMessage setDirection(ChatDirectionType direction) {
        this.direction = direction;
        return this;
    }

    public Optional<Integer> getDuration() {
        return duration;
    }

    /**
     * Stores the Optional as given. A null argument leaves getDuration returning null.
     */
    public ChatMessage setDuration(Optional<Integer> duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The wrapped value is always present afterwards, because an int cannot be null.
     */
    public ChatMessage setDuration(int duration) {
        this.duration = Optional.of(duration);
        return this;
    }

    public StickerMessageContent getEmotionContentData() {
        return emotionContentData;
    }

    /**
     * Also replaces messageContent with the same object, so setMessageContent must run after this
     * if a different content is wanted. A later setMessageContent does not clear
     * emotionContentData.
     */
    public void setEmotionContentData(StickerMessageContent emotionContentData) {
        this.emotionContentData = emotionContentData;
        this.messageContent = emotionContentData;
    }

    public String getFileName() {
        return fileName;
    }

    public ChatMessage setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Optional<Long> getFileSize() {
        return fileSize;
    }

    public ChatMessage setFileSize(Optional<Long> fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Wraps with Optional.of, so getFileSize is present afterwards; only the Optional overload can
     * make it absent.
     */
    public ChatMessage setFileSize(long fileSize) {
        this.fileSize = Optional.of(fileSize);
        return this;
    }

    public String getFileType() {
        return fileType;
    }

    public ChatMessage setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public String getFileUploadURL() {
        return fileUploadURL;
    }

    public void setFileUploadURL(String fileUploadURL) {
        this.fileUploadURL = fileUploadURL;
    }

    public String getGroupHashStr() {
        return groupHashStr;
    }

    public void setGroupHashStr(String groupHashStr) {
        this.groupHashStr = groupHashStr;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public ChatMessage setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public Optional<ImageSize> getImageSize() {
        return imageSize;
    }

    public ChatMessage setImageSize(Optional<ImageSize> imageSize) {
        this.imageSize = imageSize;
        return this;
    }

    /**
     * A null argument becomes absent through fromNullable, which makes getImageSizeOrDefault fall
     * back to the minimum.
     */
    public ChatMessage setImageSize(ImageSize imageSize) {
        this.imageSize = Optional.fromNullable(imageSize);
        return this;
    }

    public String getImagePreviewPhoto() {
        return imagePreviewPhoto;
    }

    public void setImagePreviewPhoto(String imagePreviewPhoto) {
        this.imagePreviewPhoto = imagePreviewPhoto;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public ChatMessage setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
        return this;
    }

    /**
     * Returns Definition.MIN_IMAGE_SIZE when no size is present, for example after
     * setImageSize((ImageSize) null).
     */
    public ImageSize getImageSizeOrDefault() {
        return imageSize.or(Definition.MIN_IMAGE_SIZE);
    }

    public int getListenedCount() {
        return listenedCount;
    }

    public void setListenedCount(int listenedCount) {
        this.listenedCount = listenedCount;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public ChatMessage setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
        return this;
    }

    public MessageOperations getMessageOperations() {
        return messageOperations;
    }

    public void setMessageOperations(MessageOperations messageOperations) {
        this.messageOperations = messageOperations;
    }

    public MobileNumber getMobileNumber() {
        return mobileNumber;
    }

    public ChatMessage setMobileNumber(MobileNumber mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ChatMessage setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Long getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(Long originalSize) {
        this.originalSize = originalSize;
    }

    public String getPictureUri() {
        return pictureUri;
    }

    public ChatMessage setPictureUri(String pictureUri) {
        this.pictureUri = pictureUri;
        return this;
    }

    public PredefinedMessageContent.Type getPredefinedType() {
        return predefinedType;
    }

    /**
     * Null maps to UNKNOWN, and type becomes PREDEFINED either way. Call this after setType: a
     * later setType with any other type resets this value back to UNKNOWN.
     */
    public ChatMessage setPredefinedType(PredefinedMessageContent.Type predefinedMessageType) {
        this.predefinedType = predefinedMessageType == null
                ? PredefinedMessageContent.Type.UNKNOWN
                : predefinedMessageType;
        this.type = MessageContent.Type.PREDEFINED;
        return this;
    }

    public String getPreviousReceivedUuid() {
        return previousReceivedUuid;
    }

    public ChatMessage setPreviousReceivedUuid(String previousReceivedUuid) {
        this.previousReceivedUuid = previousReceivedUuid;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Replaces the -1 default.
     */
    public ChatMessage setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public ChatMessage setRoomType(RoomType roomType) {
        this.roomType = roomType;
        return this;
    }

    public int getSelfDestructTime() {
        return selfDestructTime;
    }

    public void setSelfDestructTime(int selfDestructTime) {
        this.selfDestructTime = selfDestructTime;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public SpecialType getSpecialType() {
        return specialType;
    }

    public void setSpecialType(SpecialType specialType) {
        this.specialType = specialType;
    }

    public Message.Status getStatus() {
        return status;
    }

    public ChatMessage setStatus(Message.Status status) {
        this.status = status;
        return this;
    }

    public SystemMessageContent.Type getSystemMessageType() {
        return systemMessageType;
    }

    public ChatMessage setSystemMessageType(SystemMessageContent.Type systemMessageType) {
        this.systemMessageType = systemMessageType;
        return this;
    }

    public String getTalkContent() {
        return talkContent;
    }

    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }

    public long getTalkDuration() {
        return talkDuration;
    }

    public void setTalkDuration(long talkDuration) {
        this.talkDuration = talkDuration;
    }

    /**
     * Returns "" for null or empty, never null. getContentTextView reads the field, not this
     * getter.
     */
    public String getTextContent() {
        if (com.ralnebex.inno.lovestar.client.core.util.Strings.isNullOrEmpty(textContent)) {
            return "";
        }
        return textContent;
    }

    public ChatMessage setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public long getTime() {
        return time;
    }

    public ChatMessage setTime(long time) {
        this.time = time;
        return this;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public ChatMessage setTitle(Optional<String> title) {
        this.title = title;
        return this;
    }

    /**
     * Same mapping as setArtist(String): null and "" become absent, while any other text, blanks
     * included, is present.
     */
    public ChatMessage setTitle(String title) {
        this.title = Optional.fromNullable(Strings.emptyToNull(title));
        return this;
    }

    public MessageContent.Type getType() {
        return type;
    }

    /**
     * Any type except PREDEFINED, null included, resets predefinedType to UNKNOWN.
     * setType(PREDEFINED) keeps whatever predefinedType is already stored.
     */
    public ChatMessage setType(MessageContent.Type type) {
        this.type = type;
        if (type != MessageContent.Type.PREDEFINED) {
            predefinedType = PredefinedMessageContent.Type.UNKNOWN;
        }
        return this;
    }

    public String getUnregisterNumberStr() {
        return unregisterNumberStr;
    }

    public void setUnregisterNumberStr(String unregisterNumberStr) {
        this.unregisterNumberStr = unregisterNumberStr;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public ChatMessage setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
        return this;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public ChatMessage setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public ChatMessage setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ChatMessage setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public VibrationMessageContent.Type getVibrationMessageType() {
        return vibrationMessageType;
    }

    public ChatMessage setVibrationMessageType(VibrationMessageContent.Type vibrationMessageType) {
        this.vibrationMessageType = vibrationMessageType;
        return this;
    }

    public String getSenderSignature() {
        return senderSignature;
    }

    public void setSenderSignature(String senderSignature) {
        this.senderSignature = senderSignature;
    }

    public Optional<Integer> getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Optional<Integer> videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Returns void, unlike most media setters, and always leaves the value present.
     */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = Optional.of(videoDuration);
    }

    public Optional<Long> getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(Optional<Long> videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Returns void and always leaves the value present; the Optional overload above is the only
     * way back to absent.
     */
    public void setVideoSize(long videoSize) {
        this.videoSize = Optional.of(videoSize);
    }

    public String getVideoUri() {
        return videoUri;
    }

    public ChatMessage setVideoUri(String videoUri) {
        this.videoUri = videoUri;
        return this;
    }

    public boolean isDestructMode() {
        return isDestructMode;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * True for MESSAGE_TO, MESSAGE_FROM and MESSAGE_TIPS; UNKNOWN and any other direction give
     * false.
     */
    public boolean isPrivateChatMessage() {
        final ChatDirectionType dir = getDirection();
        return dir == ChatDirectionType.MESSAGE_TO || dir == ChatDirectionType.MESSAGE_FROM
                || dir == ChatDirectionType.MESSAGE_TIPS;
    }

    /**
     * Only MESSAGE_TO counts. MESSAGE_FROM and MESSAGE_TIPS pass isPrivateChatMessage but are not
     * sent out.
     */
    public boolean isSendOutMessage() {
        return getDirection() == ChatDirectionType.MESSAGE_TO;
    }

    public boolean isListened() {
        return isListened;
    }

    public boolean isMessageSelected() {
        return messageSelected;
    }

    public void setMessageSelected(boolean messageSelected) {
        this.messageSelected = messageSelected;
    }

    public boolean isOriginalImage() {
        return isOriginalImage;
    }

    public void setOriginalImage(boolean isOriginalImage) {
        this.isOriginalImage = isOriginalImage;
    }

    public boolean isSameTalker() {
        return isSameTalker;
    }

    /**
     * A request for true becomes false when the time is shown and positive: showTime true with
     * time 1000 stores false, while a time still at -1 keeps true. The check reads the current
     * fields, so set showTime and time first. Later changes to them do not revisit this flag.
     */
    public void setSameTalker(boolean isSameTalker) {
        if (isSameTalker && isShowTime() && getTime() > 0) {
            isSameTalker = false;
        }
        this.isSameTalker = isSameTalker;
    }

    public boolean isSearchedMessage() {
        return isSearchedMessage;
    }

    public void setSearchedMessage(boolean isSearchedMessage) {
        this.isSearchedMessage = isSearchedMessage;
    }

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public boolean isWatched() {
        return isWatched;
    }

    /**
     * Plain store. getContentTextView may later overwrite this field with textContent when it is
     * null or empty.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public ChatMessage setIsDestructMode(boolean isDestructMode) {
        this.isDestructMode = isDestructMode;
        return this;
    }

    public void setIsListened(boolean isListened) {
        this.isListened = isListened;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    public String getInlineBotQueryId() {
        return inlineBotQueryId;
    }

    public void setInlineBotQueryId(String inlineBotQueryId) {
        this.inlineBotQueryId = inlineBotQueryId;
    }

    public List<StyledText.StyledRange> getStyledRangeList() {
        return styledRangeList;
    }

    public void setStyledRangeList(List<StyledText.StyledRange> styledRangeList) {
        this.styledRangeList = styledRangeList;
    }

    public User.Type getSenderUserType() {
        return senderUserType;
    }

    public void setSenderUserType(User.Type senderUserType) {
        this.senderUserType = senderUserType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public long getLetterId() {
        return letterId;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getConsecutiveWins() {
        return consecutiveWins;
    }

    public void setConsecutiveWins(int consecutiveWins) {
        this.consecutiveWins = consecutiveWins;
    }

    public boolean isGameConnectStatus() {
        return isGameConnectStatus;
    }

    public void setIsGameConnectStatus(boolean isGameConnectStatus) {
        this.isGameConnectStatus = isGameConnectStatus;
    }

    public String getGameConnectStatus() {
        return gameConnectStatus;
    }

    public void setGameConnectStatus(String gameConnectStatus) {
        this.gameConnectStatus = gameConnectStatus;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isShowGameLeaderBoard() {
        return isShowGameLeaderBoard;
    }

    public void setShowGameLeaderBoard(boolean showGameLeaderBoard) {
        isShowGameLeaderBoard = showGameLeaderBoard;
    }

    public boolean isShowGameShareBtn() {
        return isShowGameShareBtn;
    }

    public void setShowGameShareBtn(boolean showGameShareBtn) {
        isShowGameShareBtn = showGameShareBtn;
    }

    public int getGameRank() {
        return gameRank;
    }

    public void setGameRank(int gameRank) {
        this.gameRank = gameRank;
    }

    public String getGameShowOffBackgroundImageUrl() {
        return gameShowOffBackgroundImageUrl;
    }

    public void setGameShowOffBackgroundImageUrl(String gameShowOffBackgroundImageUrl) {
        this.gameShowOffBackgroundImageUrl = gameShowOffBackgroundImageUrl;
    }

    public LbGame.Result getGameResult() {
        return gameResult;
    }

    public void setGameResult(LbGame.Result gameResult) {
        this.gameResult = gameResult;
    }

    public boolean isFromBotCommand() {
        return isFromBotCommand;
    }

    public void setIsFromBotCommand(boolean isFromBotCommand) {
        this.isFromBotCommand = isFromBotCommand;
    }

    public List<RangeText> getRangeTextList() {
        return rangeTextList;
    }

    public void setRangeTextList(List<RangeText> rangeTextList) {
        this.rangeTextList = rangeTextList;
    }

    public LocationMessageContent.TitleAndDesc getTitleAndDesc() {
        return titleAndDesc;
    }

    public void setTitleAndDesc(LocationMessageContent.TitleAndDesc titleAndDesc) {
        this.titleAndDesc = titleAndDesc;
    }

    /**
     * Two card kinds with no extra data; cardType itself starts null until setCardType runs.
     */
    public enum CardType {
        FRIENDS,
        CONTACT,
        ;
    }

    /**
     * No default is stored; specialType stays null until setSpecialType runs.
     */
    public enum SpecialType {
        UNREAD,
        SQUARE_FAVOURITE_TIPS,
        ;
    }

    /**
     * Each constant carries an integer code, 1 to 3 in declaration order, read by getValue and
     * matched by from.
     */
    public enum UploadStatus {

        UPLOADING(1),
        SUCCESS(2),
        FAILED(3),

        ;

        /**
         * Set once in the constructor; no setter exists, so the codes are fixed per constant.
         */
        private int value;

        UploadStatus(int value) {
            this.value = value;
        }

        /**
         * Scans values() in order and returns the first constant whose code matches. A code
         * without a constant, such as 0 or 4, gives null, so callers must handle null.
         */
        public static UploadStatus from(final int value) {
            for (UploadStatus uploadStatus : UploadStatus.values()) {
                if (uploadStatus.getValue() == value) {
                    return uploadStatus;
                }
            }
            return null;
        }

        /**
         * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text. "2"
         * parses to 2 and gives SUCCESS, while "7" parses but gives null.
         */
        public static UploadStatus from(final String value) {
            return from(Integer.parseInt(value));
        }

        /**
         * The code that from(int) matches against.
         */
        public int getValue() {
            return value;
        }

    }

}

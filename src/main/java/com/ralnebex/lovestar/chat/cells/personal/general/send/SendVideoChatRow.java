/*
 * Binds a recycled chat-list row to a video message the user is sending and, while the message is
 * still attaching, starts its upload once. getView prepares the holder, clears stale bitmaps and
 * calls setValues, which leads to setImageView and then uploadDoInBackground; that step inspects
 * the MP4 through processOpenVideo to decide whether to compress it to at most 640 pixels on its
 * longer side. Upload state lives in SendFileMessage.uploadProgressHashMap keyed by message uuid,
 * so a row rebuilt for the same message reuses it instead of enqueuing again. The onUploadProgress
 * and onFinish callbacks update the message, and touch the view only while its tag still holds
 * this message.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.google.common.base.Optional;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.SendingMessagePool;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.widget.UploadImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import java.io.File;
import java.util.List;

/**
 * Subclasses supply the layout and the way a failed message is stored; the fields below are filled
 * by uploadDoInBackground and processOpenVideo and then read by the upload callbacks.
 */
public abstract class SendVideoChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
	private ChattingAdapter m_adapter;
	/**
	 * Set only when this row starts an upload; onFinish and setImageView read it afterwards for
	 * sizes, duration and whether compression was chosen.
	 */
	private VideoInfo info;
	/**
	 * If the track matrix matches none of the three rotations, this keeps its previous value,
	 * which is 0 on a fresh row.
	 */
	private int rotationValue = 0;
	private int originalWidth = 0;
	private int originalHeight = 0;
	private int resultWidth = 0;
	private int resultHeight = 0;
	private int bitrate = 0;
	/**
	 * Seconds while the tracks are read, converted to milliseconds only when processOpenVideo
	 * succeeds.
	 */
	private float videoDuration = 0;
	/**
	 * 80 MiB; files of this size or larger are always uploaded uncompressed.
	 */
	private static final int MAX_COMPRESS_SIZE = 80 * 1024 * 1024;

	/** The layout getView inflates; it must contain every id looked up there. */
	protected abstract int getConvertViewId();

	@Override
	public View getView(View convertView, ViewGroup parent) {
		AdapterViewHolder holder;
		if (convertView == null) {
			holder = new AdapterViewHolder();
			convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
			// llContentFrame is optional in the layout, while every other id is cast without a
			// null check.
			View viewTemp = convertView.findViewById(com.ralnebex.lovestar.R.id.llContentFrame);
			if (viewTemp != null)
				holder.llContentFrame = (LinearLayout) viewTemp;

			holder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(com.ralnebex.lovestar.R.id.ivPersonalChatImage);
			holder.flHeaderLayout = convertView.findViewById(com.ralnebex.lovestar.R.id.flHeaderLayout);
			holder.toPictureView = (UploadImageView) convertView.findViewById(com.ralnebex.lovestar.R.id.ivPictureView);
			holder.toPictureView
					.setSizeLimit(ViewUtils.dip2px(120),
							ViewUtils.dip2px(80),
							ViewUtils.dip2px(180),
							ViewUtils.dip2px(200));
			holder.toPictureView.setIsVideo(true);

			holder.videoDurationText = (TextView) convertView.findViewById(com.ralnebex.lovestar.R.id.videoDurationText);
			holder.videoDurationLinearLayout = (LinearLayout) convertView.findViewById(com.ralnebex.lovestar.R.id.llVideoDuration);
			holder.destructVideo = (ImageView) convertView.findViewById(com.ralnebex.lovestar.R.id.ivDestructVideo);
			holder.messageStatusLayout = (LinearLayout) convertView.findViewById(com.ralnebex.lovestar.R.id.messageStatusLayout);
			holder.statusIcon = (ImageView) convertView.findViewById(com.ralnebex.lovestar.R.id.chatRowStatusIcon);
			holder.chatMessageDetailedTime = (TextView) convertView.findViewById(com.ralnebex.lovestar.R.id.chatRowTimeLabel);
			holder.chatMessageReadNumber = (TextView) convertView.findViewById(com.ralnebex.lovestar.R.id.chatRowReadNumberLabel);
			holder.sendFailedIcon = (ImageView) convertView.findViewById(com.ralnebex.lovestar.R.id.ivSendStatusFailed);
			holder.selectorCheckbox = (CheckBox) convertView.findViewById(com.ralnebex.lovestar.R.id.selectorCheckbox);
			convertView.setTag(holder);
		} else {
			holder = (AdapterViewHolder) convertView.getTag();
		}
		// Must run before setValues so bitmaps left from the previous message are cleared before
		// the new ones are drawn.
		cleanConvertViewCache(convertView);
		setValues(holder, convertView);
		setHeadPortrait(holder);
        return convertView;
	}

	private void cleanConvertViewCache(View convertView) {
		// The view remembers, under image_url_tag, the URL it last showed; the video URI wins over
		// the picture URI.
		Object objOldUrl = convertView.getTag(com.ralnebex.lovestar.R.id.image_url_tag);
		String realUrl;
		if (Strings.isNullOrEmpty(message.getVideoUri())) {
			realUrl = message.getPictureUri();
		} else {
			realUrl = message.getVideoUri();
		}
		// Bitmaps are cleared only when an earlier URL exists and differs ignoring case, so a
		// first bind or a rebind of the same message keeps its images.
		if (objOldUrl != null && !Strings.isNullOrEmpty(objOldUrl.toString())
				&& !Strings.equalsIgnoreCase(objOldUrl.toString(),
				realUrl)) {
			UploadImageView ivPictureView = (UploadImageView) convertView.findViewById(com.ralnebex.lovestar.R.id.ivPictureView);
			ivPictureView.getImageView().setImageBitmap(null);
			ivPictureView.getImageView().setMaskImageBitmap(null);
			ivPictureView.getImageView().setImagePreView(null);
		}
		convertView.setTag(com.ralnebex.lovestar.R.id.image_url_tag, realUrl);
	}

	@Override
	public void onFinish(AbstractUpload upload, boolean isSuccess, MediaResponseData mediaResponseData, Exception e) {
		UploadProgress uploadProgress = getUploadProgress();
		AdapterViewHolder holder = uploadProgress.getHolder();
		ChattingAdapter adapter = uploadProgress.getAdapter();
		// The adapter stored when the upload started may be absent, so the one given through
		// setAdapter is used instead.
		if (adapter == null) {
			adapter = this.m_adapter;
		}
		// A message flagged in removeUploadHashMap drops the upload result entirely, leaving its
		// state untouched.
		Boolean isRemoved = SendFileMessage.removeUploadHashMap.get(message.getUuid());
		if (isRemoved != null && isRemoved) {
			return;
		}
		if (!isSuccess) {
			handleFail(upload, adapter);
			// The view is touched only if it still shows this message, since a recycled row may
			// now display another one.
			if (holder != null && holder.toPictureView != null && isBoundToMessage(holder)) {
				holder.toPictureView.uploadFailed();
			}
		} else {
			// A successful upload that is not a video changes nothing here.
			if (upload.isVideo()) {
				// Only this path stores "100", because onUploadProgress caps reported progress at
				// 99.
				uploadProgress.setProgress("100");
				String urlPath = mediaResponseData.getMediaUrl();
				message.setImageStatus(5);
				message.setSendUrl(urlPath);
				if (holder != null && holder.toPictureView != null && isBoundToMessage(holder)) {
					holder.toPictureView.uploadFinish();
				}
				// Once the status leaves SENDING_ATTACHMENT, later binds no longer call
				// uploadDoInBackground, and the picture URI set below points at the uploaded
				// media.
				message.setStatus(Message.Status.SENDING);
				message.setVideoSize(Optional.of(info.getSendSize()));
				message.setPictureUri(CoreUtil.addResourcePrefix(urlPath));
				message.setVideoDuration(Optional.of(info.getDuration()));
				message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
				message.setImagePreviewPhoto(mediaResponseData.getImagePreviewPhoto());
				// For 90 or 270 degrees the converted size is swapped, so a 640x360 conversion
				// becomes ImageSize(360, 640).
				if (info.isCompress()) {
					if (rotationValue == 90 || rotationValue == 270) {
						message.setImageSize(new ImageSize(info.getConvertHeight(), info.getConvertWidth()));
					} else {
						message.setImageSize(new ImageSize(info.getConvertWidth(), info.getConvertHeight()));
					}
				}
				sendImage();
				SendingMessagePool.checkStatusDelay(message);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onUploadProgress(AbstractUpload upload, int progress, int duration) {
		// 100 is held back as 99 so the bar reads complete only after onFinish confirms success.
		if (progress == 100) {
			progress = 99;
		}
		UploadProgress uploadProgress = getUploadProgress();
		AdapterViewHolder holder = uploadProgress.getHolder();
		// Progress is stored only while the preview is visible and still bound, so an off-screen
		// row leaves the stored value unchanged.
		if (upload.isVideo() && holder != null && holder.toPictureView != null && holder.toPictureView.getVisibility() == View.VISIBLE
				&& isBoundToMessage(holder)) {
			int progressValue = progress;
			holder.toPictureView.setVideoProgress(progressValue);
			uploadProgress.setProgress(String.valueOf(progress));
		}
	}

	@Override
	public void setAdapter(ChattingAdapter adapter) {
		this.m_adapter = adapter;
	}

	/**
	 * Returns the shared record for this uuid, creating and registering one if absent or null;
	 * without a message or uuid, each call returns a new unshared object.
	 */
	private UploadProgress getUploadProgress() {
		UploadProgress uploadProgress;
		if (message == null || message.getUuid() == null) {
			uploadProgress = null;
		} else {
			uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
		}
		if (uploadProgress == null) {
			uploadProgress = new UploadProgress();
			if (!(message == null || message.getUuid() == null)) {
				SendFileMessage.uploadProgressHashMap.put(message.getUuid(), uploadProgress);
			}
		}
		return uploadProgress;
	}

	/**
	 * The tag is set at the end of setImageView, so a view rebound to another message fails this
	 * uuid comparison.
	 */
	private boolean isBoundToMessage(AdapterViewHolder holder) {
		Object tag = holder.toPictureView.getTag();
		return tag instanceof ChatMessage && message.getUuid() != null
				&& message.getUuid().equals(((ChatMessage) tag).getUuid());
	}

	private void handleFail(AbstractUpload upload, ChattingAdapter adapter) {
		// Without an upload, message or adapter, the failure is ignored and the message keeps its
		// current status.
		if (upload == null || message == null || adapter == null) {
			return;
		}
		message.setStatus(Message.Status.FAILED);
		message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
		message.setImageStatus(5);
		// The local file is decoded within 1920x1080, rotated by its orientation and cached under
		// its own path so the failed row can still show it.
		Bitmap uploadBitmap = ImageUtils.changeOrientant(AvqUtils.bitmap.decodeScaleBitmap(upload.getFilePath(), 1920, 1080), upload.getFilePath());
		ImageCache.getIns().addBitmapToDiskCache(upload.getFilePath(), uploadBitmap);
		// small preview pic
		Bitmap sentBitmap = ImageUtils.getSmallBitmap(context, Uri.parse(CacheManager.get().getMediaURIPath(upload.getFilePath())));
		ImageCache.getIns().addBitmapToDiskCache(
				URLUtils.getScaleSmallPicUrl_Portrait(upload.getFilePath()), sentBitmap);
		storeFailedMessage();
		adapter.notifyDataSetChanged();
		// Nulling the entry makes getUploadProgress create a fresh record with no stored progress
		// on its next call.
		SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);
	}

	/**
	 * Returns true when the file parses as MP4 with an mp4a sample entry and a track with nonzero
	 * size; on success the size, rotation, bitrate and duration fields hold the values used for
	 * compression.
	 */
	private boolean processOpenVideo(String videoPath) {
		IsoFile isoFile = null;
		try {
			isoFile = new IsoFile(videoPath);
			List<Box> boxes = Path.getPaths(isoFile, "/moov/trak/");
			boolean haveMp4a = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") != null;
			boolean haveAvc1 = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null;
			// Without an mp4a sample entry the video is not compressed.
			if (!haveMp4a) {
				return false;
			}
			TrackHeaderBox headerBox = null;
			// Every track is scanned; any track with nonzero width and height counts as video, and
			// the last such track supplies the header box and bitrate.
			for (Box boxe : boxes) {
				TrackBox trackBox = (TrackBox) boxe;
				long sampleSizes = 0;
				long trackBitrate = 0;
				try {
					MediaBox mdia = trackBox.getMediaBox();
					MediaHeaderBox mediaHeaderBox = mdia.getMediaHeaderBox();
					SampleSizeBox stsz = mdia.getMediaInformationBox().getSampleTableBox().getSampleSizeBox();
					long[] sizes = stsz.getSampleSizes();
					for (long size : sizes) {
						sampleSizes += size;
					}
					// Duration in seconds is the media-header duration divided by its timescale,
					// and it is overwritten by each track, so the last track's value remains.
					videoDuration = (float) mediaHeaderBox.getDuration() / mediaHeaderBox.getTimescale();
					// Bits per second: 5,000,000 bytes of samples over 10 s gives 4,000,000; if
					// this block throws, trackBitrate stays 0.
					trackBitrate = (int) (sampleSizes * 8 / videoDuration);
				} catch (Exception e) {
					Logger.log(e);
				}
				TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
				if (trackHeaderBox.getWidth() != 0 && trackHeaderBox.getHeight() != 0) {
					// Rounds down to a multiple of 100,000 and caps it, so 1,234,567 becomes
					// 1,200,000 and then 900,000.
					bitrate = (int) (trackBitrate / 100000 * 100000);
					if (bitrate > 900000) {
						bitrate = 900000;
					}
					headerBox = trackHeaderBox;
				}
			}
			if (headerBox == null) {
				return false;
			}
			Matrix matrix = headerBox.getMatrix();
			if (matrix.equals(Matrix.ROTATE_90)) {
				rotationValue = 90;
			} else if (matrix.equals(Matrix.ROTATE_180)) {
				rotationValue = 180;
			} else if (matrix.equals(Matrix.ROTATE_270)) {
				rotationValue = 270;
			}
			resultWidth = originalWidth = (int) headerBox.getWidth();
			resultHeight = originalHeight = (int) headerBox.getHeight();
			// The longer side is scaled to 640: 1920x1080 gives scale 0.333 and 640x360, and a
			// 900,000 bitrate becomes 450,000, since the factor never drops below 0.5.
			if (resultWidth > 640 || resultHeight > 640) {
				float scale = resultWidth > resultHeight ? 640f / resultWidth : 640f / resultHeight;
				resultWidth *= scale;
				resultHeight *= scale;
				if (bitrate != 0) {
					bitrate *= Math.max(0.5f, scale);
				}
			}
			// Without an avc1 sample entry, the result is false whenever either side is unchanged,
			// which includes videos already within 640.
			if (!haveAvc1 && (resultWidth == originalWidth || resultHeight == originalHeight)) {
				return false;
			}
		} catch (Exception e) {
			Logger.log(e);
			return false;
		} catch (Error error) {
			Logger.log(error);
			return false;
		} finally {
			if (isoFile != null) {
				try {
					isoFile.close();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
		videoDuration *= 1000;
		return true;
	}

	protected abstract void storeFailedMessage();

	private void sendImage() {
		SendFileMessage.get().checkSend(message);
	}

	protected void setImageView(AdapterViewHolder holder) {
		// blurred preview
		holder.toPictureView.getImageView().setImagePreView(Blur.doBlurJniBitMap(
				ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false));
		// An upload is started, or an existing one reattached, only while the message is still
		// attaching its file.
		if (message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
			uploadDoInBackground(holder,
					(Strings.isNullOrEmpty(message.getVideoUri()) ? message.getPictureUri() : message.getVideoUri()),
					IUpload.UploadType.video);
			// Converted sizes apply when compressing, and rotation by 90 or 270 swaps them; a
			// width of 0 leaves the message size unchanged.
			if (info != null) {
				int width;
				if (info.isCompress()) {
					width = info.getConvertWidth();
				} else {
					width = info.getWidth();
				}
				int height;
				if (info.isCompress()) {
					height = info.getConvertHeight();
				} else {
					height = info.getHeight();
				}
				if (width > 0) {
					if (info.getRotation() == 90 || info.getRotation() == 270) {
						message.setImageSize(new ImageSize(height, width));
					} else {
						message.setImageSize(new ImageSize(width, height));
					}
				}
			}
		}
		ViewUtils.setViewShow(holder.toPictureView);

		// pic style
		setPictureStyle(holder);
		// Set last, because isBoundToMessage relies on this tag in every upload callback.
		holder.toPictureView.setTag(message);
	}

	private void setPictureStyle(AdapterViewHolder holder) {
		holder.toPictureView.setCornerRadius((int)context.getResources()
				.getDimension(R.dimen.chat_message_bg_corner_radius));
	}

	protected void setValues(AdapterViewHolder holder, View convertView) {
		// Detaches any download the recycled view was tracking for its previous message.
		DownloadManager.get().unbindUrlWithView(convertView);
		holder.toPictureView.setStartProgress(false);
		setImageView(holder);
		setVideoInfoView(holder);
		// A failed message is forced to image status 5 before updateStatus runs, so it takes that
		// branch.
		if (message.getStatus() == Message.Status.FAILED) {
			message.setImageStatus(5);
		}
		addPopupMenuViewTag(holder.toPictureView);
		updateStatus(message, holder);
	}

	private void setVideoInfoView(AdapterViewHolder holder) {
		if (message.isDestructMode()) {
			holder.toPictureView.setIsDestruct(true);
			// In destruct mode the duration text is limited to 72 dp; otherwise it is unbounded.
			holder.videoDurationText.setMaxWidth(ViewUtils.dip2px(72));
		} else {
			holder.toPictureView.setIsDestruct(false);
			holder.videoDurationText.setMaxWidth(Integer.MAX_VALUE);
		}
		holder.toPictureView.getRoundProgressBar().setCentreColor(
				context.getResources().getColor(R.color.black50));
		// For messages past the attaching stage the button shows play once the file is downloaded,
		// cancel with progress while a download runs or waits, and download otherwise.
		if (message.getStatus() != Message.Status.SENDING_ATTACHMENT) {
			if (FileUtil.isDownLoadVideo(message.getPictureUri())) {
				DownloadManager.get().broadcastFileDownloadSucceed(message.getPictureUri(), MultimediaMessageUtils.createMessageInfoIfMissingData(message));
				holder.toPictureView.getRoundProgressBar().setPlayIcon();
			} else if (HttpDownloader.getDownloaderProgress(message.getPictureUri()) > -1 || DownloadManager.get().hasMediaDownloadWaitingTask(message.getPictureUri())) {
				holder.toPictureView.getRoundProgressBar().setCancelIcon();
				holder.toPictureView.getRoundProgressBar().setStartProgress(true);
			} else {
				holder.toPictureView.getRoundProgressBar().setDownloadIcon();
			}
		}
		// An absent duration counts as 0, so only a negative duration hides this section.
		if (message.getVideoDuration().or(0) >= 0) {
			if (message.isDestructMode()) {
				// show destruct icon
				ViewUtils.setViewShow(holder.destructVideo);
			} else {
				// hide destruct icon
				ViewUtils.setViewHide(holder.destructVideo);
			}
			// The "duration, size" label and its background appear only when a positive size is
			// known.
			if (message.getVideoSize().or(0l) > 0) {
				holder.videoDurationLinearLayout.setBackgroundResource(com.ralnebex.lovestar.R.drawable.bg_chat_image_message_status);
				ViewUtils.setViewShow(holder.videoDurationText);
				holder.videoDurationText.setText(StringUtil.getVideoDuration(message.getVideoDuration().or(0)) + ", " + StringUtil.getVideoSize(message.getVideoSize().or(0l).intValue()));
			} else {
				ViewUtils.setViewHide(holder.videoDurationText);
				holder.videoDurationLinearLayout.setBackgroundColor(getColor(R.color.transparent));
				if (message.isDestructMode()) {
					ViewUtils.setViewShow(holder.destructVideo);
				}
			}
		} else {
			ViewUtils.setViewHide(holder.destructVideo);
		}
	}

	protected void updateStatus(ChatMessage message, AdapterViewHolder holder) {
		switch (message.getImageStatus()) {
			// Status 3 resets the shown progress to 0 and moves to 4, so the next bind shows the
			// stored upload progress.
			case 3:
				holder.toPictureView.setProgressText(0);
				message.setImageStatus(4);
				break;
			case 5:
				ViewUtils.setViewShow(holder.toPictureView);
				break;
			case 4:
				UploadProgress uploadProgress;
				uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
				if (uploadProgress != null) {
					holder.toPictureView.setProgressText(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
				}
				break;
		}
		super.updateStatus(holder);
	}
	private void uploadDoInBackground(AdapterViewHolder holder, String path, IUpload.UploadType uploadType) {
		// Nothing happens without a uuid, because the progress map is keyed by it.
		if (SendFileMessage.uploadProgressHashMap != null && message != null && message.getUuid() != null) {
			UploadProgress uploadProgress = getUploadProgress();
			// The current holder and adapter are stored each bind, so callbacks from a running
			// upload reach the view now showing this message.
			uploadProgress.setHolder(holder);
			uploadProgress.setAdapter(m_adapter);
			holder.toPictureView.getRoundProgressBar().setCancelIcon();
			// Stored progress means an upload is already queued for this message, so it is only
			// displayed and no second upload starts.
			if (uploadProgress.getProgress() != null) {
				holder.toPictureView.setVideoProgress(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
				return;
			}
			// Storing "0" before the work is queued makes any rebind take the early return above.
			holder.toPictureView.setVideoProgress(5);
			uploadProgress.setProgress("0");
			int videoId = ImageSelectCtrl.getInstance().getVideoeCursorId(path);
			info = ImageSelectCtrl.getInstance().getVideoInfo(videoId);
			// Without a stored entry, a bare VideoInfo holding only the path is used.
			if (info == null) {
				info = new VideoInfo(0);
				info.setRealPath(path);
				info.setOriginalPath(path);
			}
			File cacheFile = new File(path);
			// Compression requires an existing file that isn't shot, smaller than 80 MiB, that
			// processOpenVideo accepts, and whose width and height both actually change.
			if (cacheFile.exists() && !info.isShoot() && cacheFile.length() < MAX_COMPRESS_SIZE && processOpenVideo(path) && resultWidth > 0 && resultWidth != originalWidth && resultHeight != originalHeight) {
				info.setConvertWidth(resultWidth);
				info.setConvertHeight(resultHeight);
				info.setRotation(rotationValue);
				info.setWidth(originalWidth);
				info.setHeight(originalHeight);
				info.setBitrate(bitrate);
				// Compressed output goes to a unique temporary path with an .mp4 suffix.
				info.setCachePath(CacheManager.get().getVideoUniqueTempPath(info) + ".mp4");
				info.setIsCompress(true);
			} else {
				info.setIsCompress(false);
			}
			AbstractUpload abstractUpload = new UploadOperationExt();
			abstractUpload.setFilePath(path);
			abstractUpload.setVideoInfo(info);
			abstractUpload.setUploadType(uploadType);
			abstractUpload.setPhotoOriginal(false);
			// This row is both the reference held by the upload and its callback, so
			// onUploadProgress and onFinish run on this instance.
			abstractUpload.setStrongReference(this);
			abstractUpload.setCallback(this);
			uploadProgress.setUploadOperation(abstractUpload);
			// setAdapter must have been called before this bind, since the upload is queued on
			// that adapter's queue.
			m_adapter.getQueue().addOperation(abstractUpload);
		}
	}
}

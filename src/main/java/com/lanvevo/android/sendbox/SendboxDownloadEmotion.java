/*
 * Downloads a sticker pack archive for the pack id held in getId(), then installs its files. Each
 * request is a POST carrying the app version, user id, device uuid, token and pack id, which are
 * AES-encrypted and Base64-encoded when ProtocolEncrypt.ENABLE is set. Responses under 4 KB are
 * treated as failed downloads. After the downloads, executeTaskFinalStep asks for the pack
 * details, and onJavaBehindResponse passes a successful reply on to the manager's background step.
 * doingInBackgroundAfterJavabehindResponse extracts the zip, copies each sticker's animation and
 * image into the HTTP cache marked permanent and deletes the zip.
 * postExecuteAfterJavabehindResponse reports the result, and then the task is deleted from the
 * manager.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;

import com.lanvevo.android.async.encryption.AES;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheDBHelper;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.commons.ProtocolEncrypt;
import com.lanvevo.android.model.CacheModel;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendboxDownloadEmotion extends SendboxDownload  {
	@Override
	public Operation executeNextTask(ISendboxManager sendboxManager, String curTaskPath) {
		if (sendboxManager == null) {
			return null;
		}
		// These three parameters are sent in both branches below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", AvqUtils.context.getVersionName(ContextUtils.getSharedContext()));
		params.put("uid", String.valueOf(Me.get().getUserId()));
		params.put("devuuid", DeviceUuidGeneratorProxy.get().getDeviceUuid());

        //是否启动加密
        if(ProtocolEncrypt.ENABLE) {
            // The token and pack id go into a JSON object, which is AES-encrypted with the key
            // from ProtocolEncrypt and Base64-encoded into "data". If any step throws, it is
            // logged and the request goes out with neither "data" nor "atk".
            try {
                AES aes = new AES(AES.getSecretKey(ProtocolEncrypt.get().getHttpEncryptKey()));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("atk", LbClientSettings.get().getToken());
                jsonObject.put("ecid", getId());
                String mData = jsonObject.toString();
                params.put("data", ProtocolEncrypt.get().base64Encode(aes.encrypt(mData)));
            } catch (Exception e) {
                Logger.log(e);
            }
        } else {
            params.put("atk", LbClientSettings.get().getToken());
            // Built by string concatenation: a pack id of 12 gives {"ecid":12}.
            params.put("data", "{\"ecid\":" + getId() + "}");
        }

		HttpOperation operation = new HttpOperation();
		operation.setMethod(HttpOperation.HttpRequestMethod.POST);
		operation.setUrlParams(params);
		operation.setCallback(sendboxManager);
		operation.setUrl(curTaskPath);
		operation.setStrongParam(this);
		return operation;
	}

	@Override
	public void onDownloadFinish(ISendboxManager sendboxManager, HttpOperation operation,
								 boolean success, byte[] responseData, Object strongParam,
								 Exception exception, boolean isRearch) {
		//检测下载的包是否完整，过小的响应不是zip包
		if (responseData != null && responseData.length < 1024 * 4) {
			try {
				new File(operation.getCachePath()).delete();
			} catch (Exception e) {
				Logger.log(e);
			}
			success = false;
			exception = new Exception(AvqUtils.string.getNotNullString("PHP response not zip"));
		}
		super.onDownloadFinish(sendboxManager, operation, success, responseData, strongParam, exception, isRearch);
	}

	@Override
	public int getType() {
		return TYPE_DOWNLOAD_EMOTIONSHOP;
	}

	@Override
	public CancellableFuture executeTaskFinalStep(ISendboxManager sendboxManager, List<String> allTaskPath) {
		if (sendboxManager == null) {
			return null;
		}
		// Sets execute-finished and notifies before the details request, then returns the
		// request's future from the sticker facade.
		setStatus(STATUS_EXECUTEFINISHED);
		sendboxManager.notifyUpdate(this);
		HttpOutboundGetStickerPackDetailsRequestData javaBehindDTO = null;
		javaBehindDTO = new HttpOutboundGetStickerPackDetailsRequestData(getId());
		return StickerFacade.INSTANCE.sendGetStickerPackDetailsRequest(sendboxManager, javaBehindDTO);
	}

	@Override
	public void onJavaBehindResponse(ISendboxManager sendboxManager, HttpInboundPacketData httpInboundPacketData) {
		if (sendboxManager == null) {
			return;
		}
		// Result 0 goes to the background step; 3001 gets its own error text, and any other
		// non-zero result gets a general download-failure text.
		if (httpInboundPacketData.getResult() == 0) {
			sendboxManager.doingInBackgroundAfterJavabehindResponse(this, httpInboundPacketData);
		} else {
			Context curContext = ContextUtils.getSharedContext();
			if (httpInboundPacketData.getResult() == 3001) {
				setError("表情包不存在");
				AvqUtils.context.showShortToast(curContext, "表情包不存在");
			} else {
				setError("下载表情包失败");
				AvqUtils.context.showShortToast(curContext, "下载表情包失败");
			}
			setStatus(STATUS_FAILURE);
			saveStatus();
			sendboxManager.notifyUpdate(this);
		}
	}
	@Override
	public ISendboxManager.MyResult doingInBackgroundAfterJavabehindResponse(ISendboxManager sendboxManager,
			HttpInboundPacketData responseData) {
		if (responseData == null) {
			return null;
		}
		// The cast requires the reply to be a GetStickerPackDetailsResponseData.
		GetStickerPackDetailsResponseData responseModel = (GetStickerPackDetailsResponseData) responseData;
		long packId = responseModel.getStickerPack().getId();
		boolean isOk = true;
		String error = null;
		List<String> photoPaths = getPhotoPaths();
		Map<String, String> photoUrls = getPhotoUrls();
		Map<String, String> localPath = null;
		String zipPath = null;
		// The zip is the cache path stored for the first download url. It is extracted under
		// packId into the zip folder, and the returned map is looked up below by folder + "/" +
		// filename.
		if (photoPaths.size() > 0) {
			zipPath = photoUrls.get(photoPaths.get(0));
			localPath = AvqUtils.file.extractZipFile(packId, zipPath, CacheManager.get().getZipFolderPath());
		}
		// When extraction returns null, the task fails and no sticker is processed, but the zip is
		// still deleted below.
		if (localPath == null) {
			isOk = false;
			error = "表情包解析失败";
		}
		if (isOk) {
			List<Sticker> stickerList = responseModel.getStickerList();
			if (stickerList != null) {
				System.out.println("frank zip size:" + localPath.size());
				System.out.println("frank list size:" + stickerList.size() * 2);
				String localGifPath = null;
				String localPngPath = null;
				for (Iterator iterator = stickerList.iterator(); iterator.hasNext();) {
					Sticker emotionDTO = (Sticker)iterator.next();
					// The lookup key in the archive uses a slash separator, while the cache key
					// joins the resource folder and filename directly and is then turned into a
					// cache path.
					String gifPath = emotionDTO.getAnimationFolder() + "/" + emotionDTO.getAnimationFilename();
					String gifCachePath = emotionDTO.getResourceFolder() + emotionDTO.getAnimationFilename();
					String pngPath = emotionDTO.getImageFolder() + "/" + emotionDTO.getImageFilename();
					String pngCachePath  = emotionDTO.getResourceFolder() + emotionDTO.getImageFilename();
					if (gifPath == null || gifCachePath == null || pngPath == null || pngCachePath  == null) {
						error = "表情表错误空";
						isOk = false;
						break;
					}
					localGifPath = localPath.get(gifPath);
					localPngPath = localPath.get(pngPath);
					// If either file of a sticker is missing from the archive, the loop stops, a
					// custom "emotion" log with the pack id and name is written, and the error
					// shown to the user is set.
					if (localGifPath == null || localPngPath == null) {
						CacheManager.get().writeCustomLog("习大大特别喜爱这套表情，想单独地赏鉴几天。习大大赏鉴之后你就可以用啦^^" + getId() + "\nName:" + getName() + "\n" + "ErrorGifPath:" + gifPath, "emotion");
						System.out.println("frank localPath is null:" + gifPath + "/" + pngPath);
						error = "习大大特别喜爱这套表情，想单独地赏鉴几天。习大大赏鉴之后你就可以用啦^^";
						isOk = false;
						break;
					}
					gifCachePath = CacheManager.get().getHttpCachPath(gifCachePath, false);
					pngCachePath = CacheManager.get().getHttpCachPath(pngCachePath, false);
					// Each extracted file is copied into the cache and then deleted from the
					// extraction folder.
					AvqUtils.file.copyFile(localGifPath, gifCachePath);
					AvqUtils.file.copyFile(localPngPath, pngCachePath);
					AvqUtils.file.deleteFile(localGifPath);
					AvqUtils.file.deleteFile(localPngPath);
					// A cache record is created with the current time when none exists; in both
					// cases it is marked permanent and saved.
					CacheModel cacheModel = CacheDBHelper.get().getRecordByPath(gifCachePath);
					if (cacheModel == null) {
						cacheModel = new CacheModel();
						cacheModel.setPath(gifCachePath);
						cacheModel.setLastUpdateTime(System.currentTimeMillis());
						cacheModel.setPermanent(true);
						cacheModel.save();
					} else {
						cacheModel.setPermanent(true);
						cacheModel.save();
					}
					cacheModel = CacheDBHelper.get().getRecordByPath(pngCachePath);
					if (cacheModel == null) {
						cacheModel = new CacheModel();
						cacheModel.setPath(pngCachePath);
						cacheModel.setLastUpdateTime(System.currentTimeMillis());
						cacheModel.setPermanent(true);
						cacheModel.save();
					} else {
						cacheModel.setPermanent(true);
						cacheModel.save();
					}
				}
			}
		}
		// Runs in every outcome; any exception is ignored, including the one thrown when zipPath
		// stays null because there are no paths.
		try {
			System.out.println("frank delete zip file:" + zipPath);
			new File(zipPath).delete();
		} catch (Exception e) {
		}
		// Carries the success flag, the error and the response model on to
		// postExecuteAfterJavabehindResponse.
		ISendboxManager.MyResult resultObj = new ISendboxManager.MyResult();
		resultObj.isSuccess = isOk;
		resultObj.errorMessage = error;
		resultObj.responseData = responseModel;
		return resultObj;
	}

	@Override
	public void postExecuteAfterJavabehindResponse(ISendboxManager sendboxManager, ISendboxManager.MyResult result) {
		if (result == null) {
			return;
		}
		if (sendboxManager == null) {
			return;
		}
		boolean isOk = result.isSuccess;
		//使用前必须保证此类型是一致的
		GetStickerPackDetailsResponseData responseModel = (GetStickerPackDetailsResponseData) result.responseData;
		String error = result.errorMessage;
		// On success, the toast shows only if showTip is set; the error is cleared and the pack id
		// is stored as downloaded. On failure, the error is always shown as a toast.
		if (isOk) {
			if (isShowTip()) {
				AvqUtils.context.showShortToast(ContextUtils.getSharedContext(), "下载表情包成功:" + getName());
			}
			setStatus(STATUS_SUCCESS);
			setError(null);
			saveStatus();
			StickerFacade.INSTANCE.storeDownloadedStickerPack(responseModel.getStickerPack().getId());
		} else {
			AvqUtils.context.showShortToast(ContextUtils.getSharedContext(), error);
			setError(error);
			setStatus(STATUS_FAILURE);
			saveStatus();
		}
		// In both outcomes the manager is notified first and then the task is removed by uuid.
		sendboxManager.notifyUpdate(this);
		sendboxManager.deleteTask(getUuid());
	}
}

/*
 * Keeps a growing in-memory list of chat files and shows it grouped into runs of same-month
 * entries. On load, a subclass first fills the list from its cache and then asks for the next
 * page. SharedMediaHttpCallback clears isLoading and feeds successful page responses into process,
 * which appends the page and refreshes the view with the regrouped whole list. Search filters the
 * same list by filename.
 */
package com.lanvevo.presenter;

import com.google.common.collect.ImmutableList;
import com.lanvevo.core.PresentationUtils;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.view.def.ChatSharedMediaPresenterViewDef;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: ChatFilePresenter
 * 用处: 文件列表P
 */
public abstract class ChatFilePresenter extends ViewPresenter<ChatSharedMediaPresenterViewDef> {

	/**
	 * Page size available to subclasses for their page requests.
	 */
	protected static final int PAGE_COUNT = 50;
	protected boolean isLoading = false;
	/**
	 * Accumulates every page in arrival order. Month grouping depends on this order being
	 * chronological.
	 */
	protected List<ChatFile> chatMediaDataList = new ArrayList<>();

	public ChatFilePresenter(ChatSharedMediaPresenterViewDef viewDef) {
		super(viewDef);
	}

	/**
	 * Removes only the first entry whose uuid matches. The break also stops the loop from skipping
	 * the element that moves into index i.
	 */
	protected void deleteMediaFormList(String uuid) {
		for (int i = 0; i < chatMediaDataList.size(); i++) {
			ChatFile chatFile = chatMediaDataList.get(i);
			if (chatFile.getUuid().equals(uuid)) {
				chatMediaDataList.remove(i);
				break;
			}
		}
	}

	/**
	 * 根据年月格式化已有List数据
	 */
	protected LinkedHashMap<Long, List<ChatFile>> formatMediaDataList(List<ChatFile> dataList) {
		// Only consecutive items in the same month share a group, and each group is keyed by its
		// first item's timestamp. For example, Jan 5, Jan 20, Feb 1 and Jan 30 give three keys:
		// Jan 5 with two items, Feb 1, and Jan 30.
		LinkedHashMap<Long, List<ChatFile>> resultMap = new LinkedHashMap<>();
		if ((dataList == null) || (dataList.size() == 0))
			return resultMap;

		// Starting at 0 means the first item always opens a new group, unless a timestamp is
		// itself 0.
		long mapKey = 0;
		for (int i = 0; i < dataList.size(); i++) {
			ChatFile mediaData = dataList.get(i);
			long timeStamp = mediaData.getTimestamp();
			if (resultMap.containsKey(mapKey) && PresentationUtils.isSameMonth(mapKey, timeStamp)) {
				List<ChatFile> keyValue = resultMap.get(mapKey);
				keyValue.add(mediaData);
			} else {
				List<ChatFile> mediaDataList = new ArrayList<>();
				mediaDataList.add(mediaData);
				resultMap.put(timeStamp, mediaDataList);
				mapKey = timeStamp;
			}
		}
		return resultMap;
	}

	/**
	 * 筛选搜索内容
	 * @param content
	 */
	public void search(String content){
		// A null or empty query clears the results rather than matching everything.
		if (Strings.isNullOrEmpty(content)) {
			getView().onSearchResult(new LinkedHashMap<Long, List<ChatFile>>());
		}else {
			List<ChatFile> list = new ArrayList<>();
			for (ChatFile chatFile:chatMediaDataList){
				// Files without a name can never match, so they are skipped instead of calling
				// contains on null.
				if (chatFile.getFilename()==null) continue;
				// The match is a case-sensitive substring test.
				if (chatFile.getFilename().contains(content)){
					list.add(chatFile);
				}
			}
			getView().onSearchResult(formatMediaDataList(list));
		}
	}

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();

		loadFromCache();
		loadNextPage();
	}

	/**
	 * 先处理本地数据
	 */
	protected abstract void loadFromCache();

	/**
	 * 加载下一页数据
	 */
	public abstract void loadNextPage();

	/**
	 * 删除指定媒体
	 */
	public abstract void deleteMedia(Map<String, Long> nativeId2Timestamp);

	/**
	 * 处理数据集合，保存后刷新列表
	 * @param chatFiles
	 * @param isEnd
	 */
	protected void process(ImmutableList<ChatFile> chatFiles, boolean isEnd){
		if (chatFiles!=null && !chatFiles.isEmpty()){
			chatMediaDataList.addAll(chatFiles);
		}
		// The whole list is regrouped on each call, not just the new page.
		getView().refresh(formatMediaDataList(chatMediaDataList),isEnd,false);
	}

	/**
	 * 查询
	 */
	public class SharedMediaHttpCallback implements HttpCallback {

		@Override
		public void execute(HttpInboundPacketData packet) {
			// A response that arrives after the view is gone is ignored. In that case isLoading is
			// left unchanged.
			if (!isViewNotDestroyed()) {
				return;
			}
			isLoading = false;

			if (packet.isOperationSuccessful()) {
				// A successful packet is assumed to be the file list response. Any other type
				// would throw ClassCastException here.
				LbGetChatFileListResponseData data = (LbGetChatFileListResponseData) packet;
				process(data.getChatFileList(),data.isEnd());
			}else {
				getView().showNetWorkError(packet.getResult());
			}
		}
	}
}

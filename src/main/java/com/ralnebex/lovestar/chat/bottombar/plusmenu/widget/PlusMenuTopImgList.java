/*
 * Shows a horizontal strip of the newest device images in the plus menu and forwards its taps to
 * PlusMenuClickEventDispatchProxy. The constructor builds the adapter over allDataList and then
 * queues getImageWithCursor on the IO controller. That method fills the same list, registers each
 * image with ImageSelectCtrl and posts the result to the adapter on the UI thread. Before an image
 * tap is forwarded, getVisibleImageData hands the visible cells' screen bounds to
 * ChatImagePreviewManager.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImagePreviewData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuClickEventDispatchProxy;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.adapter.PlusMenuTopImgListAdapter;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.impl.RecyclerViewDivider;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.impl.WrapContentLinearLayoutManager;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlusMenuTopImgList extends RelativeLayout implements PlusMenuTopImgListAdapter.OnImageViewListener {

	private PlusMenuTopImgListAdapter adapter;
	private RecyclerView imageList;
	private LinearLayoutManager layoutManager;
	/**
	 * Filled on the IO thread and shared by reference with the adapter; it holds only images whose
	 * files exist.
	 */
	private List<RecentImageData> allDataList = new ArrayList<>();
	private String[] projection = new String[]{
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.DATE_ADDED,
			MediaStore.Images.Media.SIZE
	};

	private final Context context;
	private final LayoutInflater inflater;
	private static final int ONLY_SHOW_NUMBER = 80;
	private static final int START_SHOW_INDEX = 0;

	public PlusMenuTopImgList(Context context) {
		this(context, null);
	}

	public PlusMenuTopImgList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// initView must run first so the adapter exists when the background load posts refreshUI.
		initView();
		initDataFromResolver();
	}

	/**
	 * Pairs each visible cell's adapter id with its screen rect and passes the list to
	 * ChatImagePreviewManager. Position 0 is left out, so with cells 0 to 4 showing it records
	 * cells 1 to 4.
	 */
	public void getVisibleImageData() {
		if (null == layoutManager) {
			return;
		}

		int firstVisibleItemPosition;
		if (layoutManager.findFirstVisibleItemPosition() == START_SHOW_INDEX) {
			firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() + 1;
		} else {
			firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
		}
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

		List<ChatImagePreviewData> visibleImagePositionList = new ArrayList<>();
		for (int pos = firstVisibleItemPosition; pos <= lastVisibleItemPosition; pos++) {
			View viewByPos = getViewByPosition(pos, layoutManager, imageList);
			Rect currentRect = ViewUtils.getViewPosInfo(viewByPos);
			String id = adapter.getIdByPos(pos);
			ChatImagePreviewData imagePreviewData = new ChatImagePreviewData(id, currentRect);
			visibleImagePositionList.add(imagePreviewData);
		}
		ChatImagePreviewManager imagePreviewManager = ChatImagePreviewManager.getInstance();
		imagePreviewManager.addVisibleImageViewDataList(visibleImagePositionList);
	}

	/**
	 * Pushes the caller's selection into the adapter and redraws every cell.
	 */
	public void notifyChanged(ArrayList<RecentImageData> selectList) {
		if (adapter != null) {
			adapter.setSelectedImages(selectList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickCheckBox(List<RecentImageData> selectedImages) {
		PlusMenuClickEventDispatchProxy.get().onTopClickCheckBox(selectedImages);
	}

	@Override
	public void onClickImage(int pos, Bitmap currentBitmap) {
		// Bounds are recorded before dispatch so the preview manager holds them when the proxy
		// handles the tap; the whole loaded list is passed, not just the visible part.
		getVisibleImageData();
		PlusMenuClickEventDispatchProxy.get().onTopClickImage(pos, currentBitmap, allDataList);
	}

	@Override
	public void onClickTakePhoto() {
		PlusMenuClickEventDispatchProxy.get().onTopClickTakePhoto();
	}

	/**
	 * Inside the range from the first visible position to that value plus the child count, it
	 * indexes the RecyclerView's children, so first 3 and pos 5 give child 2. Outside that range
	 * it asks the layout manager for child pos.
	 */
	private View getViewByPosition(int pos, RecyclerView.LayoutManager layoutManager, RecyclerView recycleView) {
		int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		int lastVisiblePosition = firstVisiblePosition + recycleView.getChildCount();
		if (pos < firstVisiblePosition || pos > lastVisiblePosition) {
			return layoutManager.getChildAt(pos);
		} else {
			int child = pos - firstVisiblePosition;
			return recycleView.getChildAt(child);
		}
	}

	private void initDataFromResolver() {
		IOController.get().queueExecutTask(this::getImageWithCursor);
	}

	private void getImageWithCursor() {
		// Starts a media-scanner scan of the external storage root; the query below does not wait
		// for it.
		MediaScannerConnection.scanFile(ContextUtils.getSharedContext(), new String[]{Environment.getExternalStorageDirectory().getPath()}, null, null);
		// Newest first, capped at 80 rows by the read loop below.
		Cursor cursor = context.getContentResolver()
				.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
						//倒序排放取前80张图片
						MediaStore.Images.Media.DATE_ADDED + " DESC");
		// With no cursor, nothing is loaded, no toast appears and the strip stays empty.
		if (cursor == null) {
			return;
		}

		try {
			ImageSelectCtrl imageSelectCtrl = ImageSelectCtrl.getInstance();
			// getPosition starts at -1, so the loop reads rows 0 through 79 and stops once the
			// position reaches 79.
			while (cursor.getPosition() < ONLY_SHOW_NUMBER - 1 && cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
				long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

				// Rows whose file is gone are skipped, so the strip can show fewer than 80 images.
				boolean isThere = new File(filePath).exists();
				if (isThere) {
					RecentImageData data = new RecentImageData(id, filePath);
					allDataList.add(data);
					imageSelectCtrl.addImageBucketIdMap(id, bucketId, dateAdded);
					imageSelectCtrl.addImageSize(id, size);
					imageSelectCtrl.addMapImageUrl(id, filePath);
					imageSelectCtrl.selectItemMediaType(id, MediaType.IMAGE);
				}
			}
			refreshUI();
		} catch (Exception e) {
			// A read failure posts a toast to the UI thread. Rows added before it stay in the
			// list, but refreshUI is skipped.
			UiHandlers.post(() -> ToastUtil.show(context, context.getString(R.string.toast_getimageinfo_fail)));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void refreshUI() {
		// Posted because this runs on the IO thread while setData touches the adapter.
		UiHandlers.post(() -> adapter.setData(allDataList));
	}

	private void initView() {
		View view = inflater.inflate(R.layout.recycle_list_view, this);
		imageList = view.findViewById(R.id.imageList);
		layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
		imageList.setLayoutManager(layoutManager);
		imageList.setHasFixedSize(true);
		RecyclerViewDivider divider = new RecyclerViewDivider(null, 0x0FFFFFFF, 0);
		divider.setWidth(ViewUtils.dip2px(2.0F));
		imageList.addItemDecoration(divider);
		// The adapter receives allDataList itself, the list that getImageWithCursor later appends
		// to.
		adapter = new PlusMenuTopImgListAdapter(context, allDataList, this);
		imageList.setAdapter(adapter);
		adapter.setData(allDataList);
	}

}

/*
 * Shows a horizontal strip of up to 80 of the newest device images in the plus menu. Unlike
 * PlusMenuTopImgList, the row cap comes from the media store query, not the read loop. The
 * constructor builds the adapter over allDataList and then queues getImageWithCursor on the IO
 * controller. That method fills the list, registers each image with ImageSelectCtrl and posts the
 * list to the adapter on the UI thread.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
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
import com.ralnebex.lovestar.chat.bottombar.plusmenu.adapter.PlusMenuTopImgListWithoutTakeCameraAdapter;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.impl.RecyclerViewDivider;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.impl.WrapContentLinearLayoutManager;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlusMenuTopImgWithoutTakeCameraList extends RelativeLayout
        implements PlusMenuTopImgListWithoutTakeCameraAdapter.OnImageViewListener {

	private PlusMenuTopImgListWithoutTakeCameraAdapter withoutTakeCameraAdapter;
	private RecyclerView imageList;
	private LinearLayoutManager layoutManager;
	/**
	 * Appended to from the IO thread and shared by reference with the adapter; it holds only
	 * images whose files exist.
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
	/**
	 * Passed as the query limit, with START_SHOW_INDEX as the offset, so at most the 80 newest
	 * rows come back.
	 */
	private static final int ONLY_SHOW_NUMBER = 80;
	private static final int START_SHOW_INDEX = 0;

	public PlusMenuTopImgWithoutTakeCameraList(Context context) {
		this(context, null);
	}

	public PlusMenuTopImgWithoutTakeCameraList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
		// initView runs first so the adapter is in place before the background load posts
		// refreshUI.
		initDataFromResolver();
	}

	@Override
	public void onClickImage(int pos, Bitmap currentBitmap) {
	}

	private void initDataFromResolver() {
		IOController.get().queueExecutTask(this::getImageWithCursor);
	}

	private void getImageWithCursor() {
		// Starts a media-scanner scan of the external storage root; the query runs without waiting
		// for it.
		MediaScannerConnection.scanFile(ContextUtils.getSharedContext(), new String[]{Environment.getExternalStorageDirectory().getPath()}, null, null);
		// Newest first, capped at 80 rows by a limit and offset (passed as query arguments on R and
		// later, appended to the sort order before that).
		Cursor cursor;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Bundle queryArgs = new Bundle();
			// Sorting by DATE_ADDED descending makes the limit and offset select the newest rows.
			queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.Media.DATE_ADDED});
			queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
			queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, ONLY_SHOW_NUMBER);
			queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, START_SHOW_INDEX);
			cursor = context.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, queryArgs, null);
		} else {
			// With these constants the sort string becomes date_added DESC limit 80 offset 0.
			cursor = context.getContentResolver()
					.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
							//倒序排放取前80张图片
							MediaStore.Images.Media.DATE_ADDED + " DESC" + " limit " + ONLY_SHOW_NUMBER +
									" offset " + START_SHOW_INDEX);
		}
		// With no cursor there are no rows and no toast, and the strip stays empty.
		if (cursor == null) {
			return;
		}

		try {
			ImageSelectCtrl imageSelectCtrl = ImageSelectCtrl.getInstance();
			// Every returned row is read, because the query has already applied the cap.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
				long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

				// Missing files are skipped, so fewer than 80 images can appear.
				boolean isThere = new File(filePath).exists();
				if (isThere) {
					RecentImageData data = new RecentImageData(id, filePath);
					allDataList.add(data);
					// Each kept image is registered with ImageSelectCtrl under its media id, with
					// its bucket and date, size, path and image media type.
					imageSelectCtrl.addImageBucketIdMap(id, bucketId, dateAdded);
					imageSelectCtrl.addImageSize(id, size);
					imageSelectCtrl.addMapImageUrl(id, filePath);
					imageSelectCtrl.selectItemMediaType(id, MediaType.IMAGE);
				}
			}
			refreshUI();
		} catch (Exception e) {
			// A read failure posts a toast to the UI thread. Rows already added stay in the list,
			// but refreshUI is skipped, so the adapter is not told of them.
			UiHandlers.post(() -> ToastUtil.show(context, context.getString(R.string.toast_getimageinfo_fail)));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void refreshUI() {
		// setData runs on the UI thread because this method is called from the IO thread.
		UiHandlers.post(() -> withoutTakeCameraAdapter.setData(allDataList));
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
		// The adapter is built over allDataList itself, the list the background load appends to.
		withoutTakeCameraAdapter = new PlusMenuTopImgListWithoutTakeCameraAdapter(context, allDataList, this);
		imageList.setAdapter(withoutTakeCameraAdapter);
		withoutTakeCameraAdapter.setData(allDataList);
	}
}

/*
 * Lists download records from the download content provider, newest first by _ID, showing each
 * title and a readable status. The cursor feeds a SimpleCursorAdapter directly and is closed in
 * onDestroy. Tapping a row whose status equals STATUS_FINISHED opens the file through
 * FileUtil.resPreviewForDoc, using that row's task ID and title.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;

/**
 * 离线中心：下载记录列表（标题、状态），点已下载完成的一项打开文件
 */
public class DownLoadCenterActivity extends Activity {
    /**
     * Indexed by the stored status number, so the status values must run from 0 to 3 in this
     * order.
     */
    private static final String[] STATUS_TEXT = {"等待下载", "下载中", "已下载", "下载失败"};
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        ListView listView = new ListView(this);
        setContentView(listView);
        // With flags 0 the adapter registers no content observer, so the list shows the rows as
        // queried and does not refresh by itself.
        mCursor = getContentResolver().query(DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, null, null,
                DownloadColumns._ID + " DESC");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mCursor,
                new String[]{DownloadColumns.TITLE, DownloadColumns.DOWNLOAD_STATUS},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Only the status column is rewritten as text. Returning false lets the adapter
                // bind the title in its usual way.
                if (columnIndex == cursor.getColumnIndex(DownloadColumns.DOWNLOAD_STATUS)) {
                    ((TextView) view).setText(STATUS_TEXT[cursor.getInt(columnIndex)]);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a cursor adapter, the item at a position is the cursor moved to that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor.getInt(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_STATUS)) == DownloadColumns.STATUS_FINISHED) {
                    FileUtil.resPreviewForDoc(DownLoadCenterActivity.this,
                            cursor.getString(cursor.getColumnIndex(DownloadColumns.TASK_ID)),
                            cursor.getString(cursor.getColumnIndex(DownloadColumns.TITLE)));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (mCursor != null) {
            mCursor.close();
        }
    }
}

/*
 * Opens an ImageDialog for a tapped post image, using the row position that NoteAdapter.getView
 * puts in the view's tag to look up that post's imgUrl.
 */
package app.tribute;

import android.view.View;

import java.util.Map;

/**
 * 帖子图片响应事件监听器
 */
final class ImageClickListener implements View.OnClickListener {
    
    /** 声明帖子列表适配器对象 */
    private NoteAdapter adapter;
    
    ImageClickListener(NoteAdapter board) {
        adapter = board;
    }

    @Override
    public final void onClick(View v) {
        
        // 获取图片位置
        int position = Integer.parseInt(v.getTag().toString());
        
        // 打开图片显示对话框
        new ImageDialog(adapter.activity, ((Map) adapter.notes.get(position)).get("imgUrl").toString());
    }
}

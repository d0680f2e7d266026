/*
 * Handles touches on a row's vote views. It reads the row position from the view's tag and refuses
 * with a toast when the user is not logged in or the post's ifport is "1". Otherwise it highlights
 * the view on press and starts a VoteTask on release.
 */
package app.tribute;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import app.tools.AppConfig;

/**
 * 投票选项触摸事件监听器
 */
final class VoteTouchListener implements View.OnTouchListener {
    
    /** 声明帖子列表适配器对象 */
    private NoteAdapter adapter;
    
    /** 声明投票类型 */
    private String vote;
    
    /**
     * 构造器
     * @param board
     *          帖子列表适配器对象
     * @param type
     *          投票类型
     */
    public VoteTouchListener(NoteAdapter board, String type) {
        adapter = board;
        vote = type;
    }

    // 设置事件监听器
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        
        // 获取按钮位置
        int position = Integer.parseInt(v.getTag().toString());

        // 事件标识
        boolean flag = false;

        // 如果没有登录，直接提示
        if (!AppConfig.forumLoggedIn) {
            
            Toast.makeText(adapter.activity, "请先登录，谢谢合作！", Toast.LENGTH_SHORT).show();
            
            // Returning true consumes the event, so the view's own touch handling does not run for
            // a refused vote.
            flag = true;
            
        } else if (((Map) adapter.notes.get(position)).get("ifport").toString().equals("1")) {    //如果已经评论过
            
            Toast.makeText(adapter.activity, "你已经对此帖子评价过，请勿重复评价，谢谢合作！",Toast.LENGTH_SHORT).show();
            
            flag = true;
            
        } else {
            // 相应动作
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                
                v.setBackgroundColor(Color.YELLOW);
                
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                
                // The VoteTask constructor sends the request itself, so no reference to it is
                // kept.
                v.setBackgroundColor(Color.WHITE);
                
                // 开启投票任务
                new VoteTask(adapter, vote, position);
            }
        }

        // flag stays false on the vote path, so the view's own touch handling still runs after the
        // color change.
        return flag;
    }
}

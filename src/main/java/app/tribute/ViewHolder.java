package app.tribute;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  主页内容的帖子项的控制器类
 */
final class ViewHolder {
    
    //声明图标变量
    public ImageView imageView;
    
    //声明帖子中的文字项变量
    public TextView titleView;
    /**
     * These fields are filled once per TributeItemView from children 0 to 7 and reused each time the
     * row is recycled.
     */
    public TextView rankView;
    public TextView dateView;
    public TextView noteView;
    public Button replyButton;
    
    // 声明投票按钮
    public SupportView  supportView;
    public NonSupportView nonSupportView;

}

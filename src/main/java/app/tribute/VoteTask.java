/*
 * Sends one support or nonsupport vote for a post and reports the server's reply. The constructor
 * does the sending: if the network is allowed, it builds a JSON body with the vote's para value
 * and a query made from the post's noteID, the user's account and the post's name. It then starts
 * a DataLoadThread with itself as the ResultCallback. deliver handles the reply, and on "yes" it
 * tells adapter.handler which count to update and for which row.
 */
package app.tribute;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

/**
 * 投票功能后台任务类
 */
final class VoteTask implements ResultCallback {
    
    /** 声明帖子列表适配器对象 */
    private NoteAdapter adapter;
    
    /** 声明投票类型 */
    private String vote;
    
    /** 声明响应位置 */
    private int position;
    
    /**
     * 构造器，初始化到后台获取投票结果
     * 
     * @param board
     *            帖子列表适配器对象
     * @param type
     *            投票类型
     * @param pos
     *            响应位置
     */
    public VoteTask(NoteAdapter board, String type, int pos) {
        
        // 初始化投票类型
        adapter = board;
        // position is kept for deliver, which runs after the reply arrives and sends it as arg1.
        vote = type;
        position = pos;
        
        // 如果允许网络连接的话
        if (DataLoadThread.isNetworkAllowed(adapter.activity)) {
            
            // 设置投票内容
            JSONObject urlEntity = new JSONObject();

            // Both branches build the same query and differ only in para; e.g. noteID 42, account
            // u1 and name n1 give "sid=42&registerAccount=u1&sayRegisterAccount=n1".
            try {
                // 如果是支持则投支持票否则投反对票
                if (vote.equals("support")) {
                    
                    // 设置标识码
                    urlEntity.put("para", AppConfig.supportParam);

                    // 设置网址参数
                    urlEntity.put("url","sid="+ ((Map) adapter.notes.get(pos)).get("noteID")
                                    + "&registerAccount=" + AppConfig.userAccount
                                    + "&sayRegisterAccount=" + ((Map) adapter.notes.get(pos)).get("name"));
                    
                } else if (vote.equals("nonsupport")) {
                    
                    // 设置标识码
                    urlEntity.put("para", AppConfig.nonsupportParam);

                    // 设置网址参数
                    urlEntity.put("url","sid="+ ((Map) adapter.notes.get(pos)).get("noteID")
                                    + "&registerAccount=" + AppConfig.userAccount
                                    + "&sayRegisterAccount=" + ((Map) adapter.notes.get(pos)).get("name"));
                }
                
            } catch (Exception error) {
               // A failure while filling urlEntity is only printed, and the request below still
               // starts with whatever entries were added.
               error.printStackTrace();
            }

            // 后台发出调用并开启线程
            AppConfig.noRequestPending = false;
            // this is the ResultCallback, so the server reply comes back through deliver.
            // noRequestPending is switched off before every vote request and is not restored here.
            new DataLoadThread(adapter.activity, this, urlEntity.toString(), "discuss").start();
            
        } else {
            
            // 显示提示信息，不允许连接网络
            Toast.makeText(adapter.activity,"网络不给力哦……请您连接网络", Toast.LENGTH_SHORT).show();
            
        }
    }
    
    /**
     * 顶或踩事件处理方法
     * 后台返回的信息为：yes，表示成功，error表示失败，no表示已经投过票
     * 
     *  @param context
     *          上下文对象
     *  @param result
     *           后台返回的信息
     */
    @Override
    public final void deliver(Context context, Object result) {

        // 将后台返回的信息转换成字符串
        String voteResult = result.toString();

        // 如果返回信息表示成功,通知更新支持或反对的数字
        if (voteResult.equals("yes")) {

            // 发送通知消息更新投票结果
            Message message = new Message();
            
            // 如果是支持，更新支持投票对应的响应条目
            if (vote.equals("support")) {
                
                // 设置消息类型
                message.what = 1365;
                // what 1365 marks a support update and 1366 a nonsupport update, so the receiving
                // handler tells them apart by what and finds the row by arg1. Replies other than
                // yes, error or no show nothing.
                message.arg1 = position;
                
                // 响应更新
                adapter.handler.sendMessage(message);
                
            } else if (vote.equals("nonsupport")) {
                
                // 设置消息类型
                message.what = 1366;
                message.arg1 = position;
                
                // 响应更新
                adapter.handler.sendMessage(message);
            }
            
            // 显示提示
            Toast.makeText(adapter.activity, "你已经对此帖评价成功！", Toast.LENGTH_SHORT).show();
        } else if (voteResult.equals("error")) {
            
            // 显示提示
            Toast.makeText(adapter.activity, "不好意思，你的评价失败，请重新操作！",Toast.LENGTH_SHORT).show();
        } else if (voteResult.equals("no")) {
            
            // 显示提示
            Toast.makeText(adapter.activity, "你已经对此帖子评价过，请勿重复评价，谢谢合作！",Toast.LENGTH_SHORT).show();
        }
    }
}

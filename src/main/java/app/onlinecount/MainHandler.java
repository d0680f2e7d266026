package app.onlinecount;

import android.os.Handler;
import android.os.Message;

/**-------- ChJk 外部私有内部类 主循环外部Handler---------**/
final class MainHandler extends Handler
{
	private ChJk chJk ; 
	
	MainHandler(ChJk chJk){
		super();
		this.chJk = chJk ;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) 
		{
		case 18:
			chJk.showTextWindow.show("\u6b22\u8fce\u56de\u6765\uff01\u6e38\u53cb\u603b\u5728\u7ebf\u4eba\u6570"+ msg.arg1 +",\u6b64\u5e94\u7528\u5728\u7ebf\u4eba\u6570"+ msg.arg2 +"\u3002"+ chJk.pushMessage);
			break;
		case 19://发送隐藏信息显示内容
			chJk.showTextWindow.hide() ;
			break;
		case 17://定时请求在线人数
			chJk.count++ ;
			new OnlineCountCallback(chJk,ChJk.myContext);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

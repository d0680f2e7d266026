/*
 * Timer task that sends its stored Intent as a broadcast from the YyFwQq service each time the
 * timer runs it.
 */
package app.download2;

import android.content.Intent;

import java.util.TimerTask;

final class BroadcastTask extends TimerTask
{
  private final Intent intent;
  private YyFwQq service;
  
  BroadcastTask(YyFwQq service, Intent intent)
  {
   this.service = service;
    this.intent = intent;
  }

  @Override
  public final void run()
  {
    this.service.sendBroadcast(this.intent);
  }
}

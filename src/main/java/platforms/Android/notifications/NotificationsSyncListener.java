package platforms.Android.notifications;

import norrolio.common.services.sync.SyncListener;

/**
 * Sync listener that reruns NotificationsManager.scheduleNotifications after an adapter succeeds,
 * if sync is enabled; every other callback does nothing.
 */
class NotificationsSyncListener implements SyncListener
{
  NotificationsSyncListener(NotificationsManager manager)
  {
    m = manager;
  }

  @Override
  public void onSyncStarted() {}
  @Override
  public void onAdapterStarted(java.lang.Class klass) {}
  @Override
  public void onAdapterSuccess(Class klass)
  {
    // The adapter class is not checked, so success of any registered adapter triggers a pass.
    if (m.isSyncEnabled()) {
      m.scheduleNotifications();
    }
  }
  @Override
  public void onSyncSuccess() {}
  @Override
  public void onSyncFailure() {}
  @Override
  public void onAdapterFailure(java.lang.Class klass) {}
  final NotificationsManager m;
}

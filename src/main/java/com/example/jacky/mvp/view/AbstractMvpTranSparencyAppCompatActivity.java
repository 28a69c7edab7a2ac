/*
 * Same presenter lifecycle wiring as the AppCompat base, but extending TranSparencyBaseActivity.
 * The store, built from the runtime class, is restored in onCreate when a saved Bundle exists,
 * attached in onResume, saved in onSaveInstanceState and cleared in onDestroy. The app cache
 * helper is created at the end of onCreate.
 */
package com.example.jacky.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.base.TranSparencyBaseActivity;
import com.example.jacky.common_utils.AppCacheHelper;
import com.example.jacky.mvp.factory.PresenterFactory;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.store.PresenterStore;

/*
 *BaseActivity 可直接继承 指定泛型即可获取PresenterStore对象为加载Presenter 绑定做好现成的准备
 * */
public class AbstractMvpTranSparencyAppCompatActivity <V extends MvpView, P extends Presenter<V>> extends TranSparencyBaseActivity {
  private PresenterStore<V, P> presenterStore = new PresenterStore<>(PresenterFactory.create(getClass()));

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //恢复presenter
    if (null != savedInstanceState) {
      // On first launch savedInstanceState is null and nothing is restored; getBundle also returns
      // null when the key was never written.
      presenterStore.restore(savedInstanceState.getBundle("presenter_save_key"));
    }
    mAppCache = AppCacheHelper.create(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    presenterStore.attach((V) this); // 自动绑定
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenterStore.clear();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    //保存presenter
    outState.putBundle("presenter_save_key", presenterStore.save());
  }

  public P getPresenter() {
    return presenterStore.get();
  }
}

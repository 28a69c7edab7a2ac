/*
 * Base fragment that keeps a presenter store in step with its lifecycle. Saved presenter state is
 * restored in onCreate, and this fragment is attached as the view in onResume. State is written
 * out in onSaveInstanceState, and the store is cleared in onDestroy. Subclasses reach the
 * presenter through getPresenter.
 */
package com.example.jacky.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.base.BaseFragment;
import com.example.jacky.mvp.factory.PresenterFactory;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.store.PresenterStore;

/*
* Fragment 基类
* Presenter 对象的管理及恢复
* */
public class AbstractFragment<V extends MvpView,P extends Presenter<V>> extends BaseFragment {
  /**
   * getClass() yields the concrete subclass at construction time, so the factory builds the
   * presenter for that type.
   */
  private PresenterStore<V,P> presenterStore = new PresenterStore<>(PresenterFactory.create(getClass()));

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != savedInstanceState){
      presenterStore.restore(savedInstanceState.getBundle("presenter_save_key"));
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // The cast erases to MvpView, so the subclass must implement it or this throws on resume.
    presenterStore.attach((V)this);     //自动绑定presenter 和 V
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    presenterStore.clear();
  }
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBundle("presenter_save_key", presenterStore.save());
  }

  public P getPresenter(){
    return presenterStore.get();
  }
  //加载页面视图内容之后的操作
  public void onViewReady() {
  }
  //多延迟加载数据
  public void onLoadData() {
  }

  public void onReleaseView() {
  }
}

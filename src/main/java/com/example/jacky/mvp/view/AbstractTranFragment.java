/*
 * Fragment base over BaseTranFragment with the same presenter store handling as AbstractFragment:
 * restore in onCreate, attach in onResume, save in onSaveInstanceState and clear in onDestroy. It
 * also has empty onViewReady, onLoadData and onReleaseView hooks for subclasses to override.
 */
package com.example.jacky.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.base.BaseTranFragment;
import com.example.jacky.mvp.factory.PresenterFactory;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.store.PresenterStore;

public class AbstractTranFragment<V extends MvpView, P extends Presenter<V>> extends BaseTranFragment {
  private PresenterStore<V, P> presenterStore = new PresenterStore<>(PresenterFactory.create(getClass()));
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != savedInstanceState) {
      presenterStore.restore(savedInstanceState.getBundle("presenter_save_key"));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Attach is called on every resume, not only the first, so it runs again after each pause.
    presenterStore.attach((V) this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenterStore.clear();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This key must match the one read in onCreate, or the saved presenter state is never
    // restored.
    outState.putBundle("presenter_save_key", presenterStore.save());
  }

  public P getPresenter() {
    return presenterStore.get();
  }
  public void onViewReady() {
  }
  public void onLoadData() {
  }
  public void onReleaseView() {
  }

}

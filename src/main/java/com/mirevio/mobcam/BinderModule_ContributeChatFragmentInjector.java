/*
 * Subcomponent module for ChatFragment. Its builder becomes the map value under ChatFragment's
 * class, and each injection of a ChatFragment builds a fresh subcomponent from it to fill the
 * fragment's fields.
 */
package com.mirevio.mobcam;

import android.support.v4.app.Fragment;

import com.mirevio.mirevio.chat.ChatFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent.class)
public abstract class BinderModule_ContributeChatFragmentInjector {
  private BinderModule_ContributeChatFragmentInjector() {}

  /**
   * Keyed by the support FragmentKey, so ChatFragment is injected through the host activity's
   * support-fragment injector.
   */
  @Binds
  @IntoMap
  @FragmentKey(ChatFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChatFragmentSubcomponent.Builder builder);

  /**
   * Extends AndroidInjector<ChatFragment>, so the builder takes the fragment as its seed and the
   * built subcomponent injects that fragment.
   */
  @Subcomponent
  public interface ChatFragmentSubcomponent extends AndroidInjector<ChatFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatFragment> {}
  }
}

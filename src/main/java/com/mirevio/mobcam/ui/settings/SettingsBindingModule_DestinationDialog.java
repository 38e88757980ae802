/*
 * Registers StreamDestinationDialog in the fragment injector map under its own class, pairing it
 * with a subcomponent that injects its fields.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;

import com.mirevio.mirevio.settings.StreamDestinationDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent.class)
public abstract class SettingsBindingModule_DestinationDialog {
  private SettingsBindingModule_DestinationDialog() {}

  /**
   * Because the dialog's builder is assignable to a factory for some Fragment subtype, the dialog
   * type must extend the support Fragment class; the key, not the method name, decides the lookup.
   */
  @Binds
  @IntoMap
  @FragmentKey(StreamDestinationDialog.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(StreamDestinationDialogSubcomponent.Builder builder);

  @Subcomponent
  public interface StreamDestinationDialogSubcomponent extends AndroidInjector<StreamDestinationDialog> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StreamDestinationDialog> {}
  }
}

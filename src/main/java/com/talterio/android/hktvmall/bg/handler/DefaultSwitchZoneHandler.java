/*
 * Switches the main content area to the landing page of a shopping zone identified by an integer.
 * Callers set the zone with setArgument and may add a category filter, extra argument data and a
 * flash-sale flag through the chained setters before calling run. run maps the zone to a landing
 * fragment; some zones choose, by account flag, between a page-code-driven PagesLandingV2Fragment
 * and a dedicated fragment class. If the topmost content fragment already shows that landing page,
 * run closes whatever sits above it and notifies it instead of pushing a duplicate. Otherwise run
 * pushes the new fragment and keeps the transaction tag, which getNewTag returns.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.ElectricalLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.FinanceLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.GadgetsLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HealthLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HousewaresLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.LandmarksLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.MacauLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.MotherLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.PetCareLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SaleLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SaleLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SportsLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SupermarketLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.ToysLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Helper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultSwitchZoneHandler implements GenericArgumentHandler<Integer> {
  private Activity mActivity;
  /**
   * Must be set through setArgument before run, because the switch unboxes it.
   */
  private Integer mZone;
  /**
   * Applied only as a sale-landing filter, and ignored on the page-code path.
   */
  private String mCategory;
  /**
   * Updated only when a fragment is actually pushed. It keeps its previous value, null at first,
   * when a page is reused or the zone matches nothing.
   */
  private String mNewTag;
  /**
   * Built up by setExtraData and set as arguments on the landing fragment of the non-page-code
   * path only.
   */
  private Bundle mZoneBundle;
  private boolean mIsToFlashSale;

  @Override
  public DefaultSwitchZoneHandler setArgument(Integer arg) {
    mZone = arg;
    return this;
  }

  public DefaultSwitchZoneHandler(Activity activity) {
    mActivity = activity;
  }

  /**
   * Asks the shared repository to refresh personal-price products. run calls it before every push,
   * and also before reusing a dedicated landing page, but not before reusing a page-code landing.
   */
  private void refreshPersonalPriceProducts() {
      PersonalPriceRepository.getInstance()
              .refreshPersonalPriceProducts(null);
  }

  public String getNewTag() {
    return mNewTag;
  }

  @Override
  public void run() {
    HKTVInternetFragment fragment = null;
    // Zone numbers without a case (such as 10, 11, 14 or 19), and zone 5 while HOUSEWARES_2017 is
    // off, leave fragment null, so run returns without changing the screen.
    switch (mZone) {
      case 0:
        fragment = new SupermarketLandingFragment();
        break;
      case 1:
        fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.BEAUTYNHEALTH
            .getZoneInfo().getPageCode());
        break;
      case 2:
        fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.FASHION
            .getZoneInfo().getPageCode());
        break;
      case 3:
        fragment = new ElectricalLandingFragment();
        break;
      case 4:
        // Accounts flagged for the page-code version get the generic landing page with the SALE
        // page code; other accounts get the dedicated sale fragment.
        boolean isDealsPat = PagesLandingV2Helper.INSTANCE.isDealsPatAccount();
        if (isDealsPat) {
          fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.SALE
              .getZoneInfo().getPageCode());
        } else {
          fragment = new SaleLandingV2Fragment();
        }
        break;
      case 5:
        if (OCCSystemConfig.HOUSEWARES_2017) {
          fragment = new HousewaresLandingFragment();
        }
        break;
      case 6:
        fragment = new PetCareLandingFragment();
        break;
      case 7:
        fragment = new SportsLandingFragment();
        break;
      case 8:
        fragment = new MotherLandingFragment();
        break;
      case 9:
        fragment = new ToysLandingFragment();
        break;
      case 12:
        fragment = new HealthLandingFragment();
        break;
      case 13:
        boolean isFinancePat = PagesLandingV2Helper.INSTANCE.isFinancePatAccount();
        if (isFinancePat) {
          fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.FINANCE
              .getZoneInfo().getPageCode());
        } else {
          fragment = new FinanceLandingFragment();
        }
        break;
      case 15:
        fragment = new LandmarksLandingFragment();
        break;
      case 16:
        boolean isGadgetsPat = PagesLandingV2Helper.INSTANCE.isGadgetsAndElectronicsPatAccount();
        if (isGadgetsPat) {
          fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.GADGETS
              .getZoneInfo().getPageCode());
        } else {
          fragment = new GadgetsLandingFragment();
        }
        break;
      case 17:
        fragment = new MacauLandingFragment();
        break;
      case 18:
        fragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.LIVE
            .getZoneInfo().getPageCode());
        break;
    }

    if (fragment == null) {
      return;
    }

    // Only the current top of the content container is compared, so a matching page deeper in the
    // stack is not reused.
    HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);

    // Every page-code landing shares one class, so a class match alone is not enough and the page
    // code decides. For example, while the LIVE page is on top, zone 18 reuses it, but zone 1
    // pushes a new beauty page.
    if (fragment instanceof PagesLandingV2Fragment) {
      if (topmostFragment != null && (topmostFragment.getClass() == fragment.getClass())) {
        PagesLandingV2Fragment topFrag = (PagesLandingV2Fragment) topmostFragment;
        PagesLandingV2Fragment frag = (PagesLandingV2Fragment) fragment;
        if (topFrag.getPageCode()
            .equals(frag.getPageCode())) {
          FragmentUtils.closeOvertopContainer(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER);
          FragmentUtils.notifyTopmost(ContainerUtils.S_CONTENT_CONTAINER);

          return;
        }
      }
      // On this path the category, extra bundle and flash-sale settings are not applied.
      refreshPersonalPriceProducts();
      mNewTag = FragmentUtils.transaction(mActivity.getFragmentManager(),
          ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
          R.anim.slide_in_from_right, R.anim.slide_out_to_right);
      return;
    }

    // For dedicated landing classes, the fragment already on top is reused when its class matches,
    // so the settings below reach the visible page.
    HKTVFragment landFragment = fragment;

    if (topmostFragment != null && (topmostFragment.getClass() == fragment.getClass())) {
      landFragment = topmostFragment;
    }

    if (mCategory != null) {
      if (landFragment instanceof SaleLandingFragment) {
        ((SaleLandingFragment) landFragment).setFilter(mCategory);
      }
    }

    if (mCategory != null) {
      if (landFragment instanceof SaleLandingV2Fragment) {
        ((SaleLandingV2Fragment) landFragment).setFilter(mCategory);
      }
    }

    // This replaces the arguments of the chosen fragment, including a reused topmost one.
    if (mZoneBundle != null) {
      landFragment.setArguments(mZoneBundle);
    }

    refreshPersonalPriceProducts();

    // Each landing type receives true when the topmost fragment is of that same type (the page is
    // already showing) and false when a fresh page is being pushed over another one.
    if (mIsToFlashSale) {
      if (landFragment instanceof LandmarksLandingFragment) {
        ((LandmarksLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof LandmarksLandingFragment);
      } else if (landFragment instanceof SupermarketLandingFragment) {
        ((SupermarketLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof SupermarketLandingFragment);
      } else if (landFragment instanceof HealthLandingFragment) {
        ((HealthLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof HealthLandingFragment);
      } else if (landFragment instanceof PetCareLandingFragment) {
        ((PetCareLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof PetCareLandingFragment);
      } else if (landFragment instanceof MotherLandingFragment) {
        ((MotherLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof MotherLandingFragment);
      } else if (landFragment instanceof GadgetsLandingFragment) {
        ((GadgetsLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof GadgetsLandingFragment);
      } else if (landFragment instanceof ElectricalLandingFragment) {
        ((ElectricalLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof ElectricalLandingFragment);
      } else if (landFragment instanceof HousewaresLandingFragment) {
        ((HousewaresLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof HousewaresLandingFragment);
      } else if (landFragment instanceof SportsLandingFragment) {
        ((SportsLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof SportsLandingFragment);
      } else if (landFragment instanceof ToysLandingFragment) {
        ((ToysLandingFragment) landFragment).setToFlashSale(topmostFragment instanceof ToysLandingFragment);
      } else if (landFragment instanceof SaleLandingV2Fragment) {
        ((SaleLandingV2Fragment) landFragment).setToFlashSale(topmostFragment instanceof SaleLandingV2Fragment);
      }
    }

    // After reuse, landFragment is the topmost fragment itself, so this branch runs. Anything
    // stacked above it is closed and it is notified, while mNewTag keeps its old value.
    if (topmostFragment != null && (topmostFragment.getClass() == landFragment.getClass())) {
      FragmentUtils.closeOvertopContainer(mActivity.getFragmentManager(),
          ContainerUtils.S_CONTENT_CONTAINER);
      FragmentUtils.notifyTopmost(ContainerUtils.S_CONTENT_CONTAINER);
    } else {
      mNewTag = FragmentUtils.transaction(mActivity.getFragmentManager(),
          ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, landFragment, true, false,
          R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }
  }

  /**
   * A null code leaves any sale filter untouched.
   */
  public DefaultSwitchZoneHandler setCategory(String code) {
    mCategory = code;
    return this;
  }

  /**
   * The first non-null Bundle is stored as given, and later calls merge into that same object with
   * putAll, so later keys overwrite earlier ones. For example, passing {a=1} and then {a=2, b=3}
   * leaves {a=2, b=3}, and the first caller's Bundle is changed too.
   */
  public DefaultSwitchZoneHandler setExtraData(Bundle data) {
    if (mZoneBundle == null) {
      mZoneBundle = data;
    } else if (data != null) {
      mZoneBundle.putAll(data);
    }
    return this;
  }

  /**
   * Has an effect only for the dedicated landing classes handled in run, not for page-code
   * landings.
   */
  public DefaultSwitchZoneHandler setToFlashSale(boolean toFlashSaleSection) {
    mIsToFlashSale = toFlashSaleSection;
    return this;
  }
}

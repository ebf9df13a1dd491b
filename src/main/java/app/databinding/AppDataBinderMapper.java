/*
 * Turns an inflated view and a layout resource id into the matching generated binding object for
 * 27 layouts, and maps layout tag strings back to resource ids. Three tables work together.
 * layoutIdLookup turns a resource id into a local number from 1 to 27. The switch in b uses that
 * number to pick the binding class after checking the root view's tag. LayoutIds.idsByTag answers
 * the reverse question of which resource a tag belongs to. Unregistered layouts give null or 0
 * rather than an error, and a returns two further mapper instances; the three tables must be
 * edited together, or a layout is reported as unknown by one of them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding2.ListHeaderBindingImpl;
import app.databinding2.NewsAdBindingImpl;
import app.databinding2.NewsWebBindingImpl;
import app.databinding2.NewsStatisticsBinding;
import app.databinding2.NewsDetailBinding;
import app.databinding2.NewsItemBinding2;
import app.databinding2.CommentItemBinding;
import app.databinding2.ImageListBinding;
import app.databinding2.LinearBinding;
import app.databinding2.ConstraintTextBinding;
import app.databinding2.RefreshRecyclerBindingImpl;
import app.databinding2.AdItemBindingImpl;
import app.databinding2.LinearWrapperBinding;
import app.databinding2.FeedbackItemBindingImpl;
import app.databinding2.NewsItemBindingImpl;
import app.databinding2.AdLayoutBindingImpl;
import app.databinding2.NewsStatBindingImpl;
import app.databinding2.AdSlotBindingImpl;
import app.databinding2.NewsCardBindingImpl;
import app.databinding2.GilosAdItemBinding;
import app.databinding2.VideoItemBinding;
import app.databinding2.NativeAdBinding;
import app.databinding2.NewsItemBinding4;
import app.databinding2.RefreshListBindingImpl;
import app.databinding2.NewsActionBinding;
import app.databinding2.PersonalInfoBinding;
import app.databinding2.HomeFragmentBinding;
import app.dependency.databinding.DependencyDataBinderMapper;
import app.util.CommonHelpers;
import com.x1262880469.bpo.R;

/**
 * All tables are static and filled once in static initializers, so every instance shares them and
 * the methods keep no per-call state beyond locals.
 */
public class AppDataBinderMapper extends androidx.databinding.DataBinderMapper {
  /**
   * Maps a resource id to a local case number; the capacity of 27 matches the number of put calls
   * below. SparseIntArray.get yields 0 for an absent key, which is why the local numbers start at
   * 1.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(27);

  /**
   * Local case numbers 1 to 27, one per layout; they only need to be distinct and positive, since
   * 0 is reserved for "not registered" and the switch in b matches on exactly these values.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACKDETAIL = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACKLIST = 2;

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 3;

  private static final int LAYOUT_ACTIVITYSETTINGS = 4;

  private static final int LAYOUT_FRAGMENTHOME = 5;

  private static final int LAYOUT_FRAGMENTNEWSCHANNELEDIT = 6;

  private static final int LAYOUT_FRAGMENTNEWSLIST = 7;

  private static final int LAYOUT_ITEMDETAILHOUSEAD = 8;

  private static final int LAYOUT_ITEMFEEDBACK = 9;

  private static final int LAYOUT_ITEMNEWSADFACEBOOKDETAIL = 10;

  private static final int LAYOUT_ITEMNEWSADFACEBOOKHOME = 11;

  private static final int LAYOUT_ITEMNEWSADHOUSEHOME = 12;

  private static final int LAYOUT_ITEMNEWSADGOOGLEDETAIL = 13;

  private static final int LAYOUT_ITEMNEWSADGOOGLEHOME = 14;

  private static final int LAYOUT_ITEMNEWSBIGONEPICHOME = 15;

  private static final int LAYOUT_ITEMNEWSBIGONEPICVIDEO = 16;

  private static final int LAYOUT_ITEMNEWSBIGONEPICSHOME = 17;

  private static final int LAYOUT_ITEMNEWSCOMMENT = 18;

  private static final int LAYOUT_ITEMNEWSCOMMENTHEAD = 19;

  private static final int LAYOUT_ITEMNEWSFLAG = 20;

  private static final int LAYOUT_ITEMNEWSRECOMMENDHEAD = 21;

  private static final int LAYOUT_ITEMNEWSRIGHTPIC = 22;

  private static final int LAYOUT_ITEMNEWSRIGHTPICHOME = 23;

  private static final int LAYOUT_ITEMNEWSTHREEPICHOME = 24;

  private static final int LAYOUT_ITEMNEWSVIDEOHOME = 25;

  private static final int LAYOUT_ITEMNEWSVIDEOSHOME = 26;

  private static final int LAYOUT_ITEMWEBDETAIL = 27;

  static {
    // Each line pairs one layout resource with its case number. A layout added here also needs a
    // case in b and a tag entry in LayoutIds; without the case, b falls out of the switch and
    // returns null.
    layoutIdLookup.put(R.layout.activity_feedback_detail, LAYOUT_ACTIVITYFEEDBACKDETAIL);
    layoutIdLookup.put(R.layout.activity_feedback_list, LAYOUT_ACTIVITYFEEDBACKLIST);
    layoutIdLookup.put(R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
    layoutIdLookup.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIdLookup.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutIdLookup.put(R.layout.fragment_news_channel_edit, LAYOUT_FRAGMENTNEWSCHANNELEDIT);
    layoutIdLookup.put(R.layout.fragment_news_list, LAYOUT_FRAGMENTNEWSLIST);
    layoutIdLookup.put(R.layout.item_detail_gilos_ad, LAYOUT_ITEMDETAILHOUSEAD);
    layoutIdLookup.put(R.layout.item_feedback, LAYOUT_ITEMFEEDBACK);
    layoutIdLookup.put(R.layout.item_news_ad_facebook_detail, LAYOUT_ITEMNEWSADFACEBOOKDETAIL);
    layoutIdLookup.put(R.layout.item_news_ad_facebook_home, LAYOUT_ITEMNEWSADFACEBOOKHOME);
    layoutIdLookup.put(R.layout.item_news_ad_gilos_home, LAYOUT_ITEMNEWSADHOUSEHOME);
    layoutIdLookup.put(R.layout.item_news_ad_google_detail, LAYOUT_ITEMNEWSADGOOGLEDETAIL);
    layoutIdLookup.put(R.layout.item_news_ad_google_home, LAYOUT_ITEMNEWSADGOOGLEHOME);
    layoutIdLookup.put(R.layout.item_news_big_one_pic_home, LAYOUT_ITEMNEWSBIGONEPICHOME);
    layoutIdLookup.put(R.layout.item_news_big_one_pic_video, LAYOUT_ITEMNEWSBIGONEPICVIDEO);
    layoutIdLookup.put(R.layout.item_news_big_one_pics_home, LAYOUT_ITEMNEWSBIGONEPICSHOME);
    layoutIdLookup.put(R.layout.item_news_comment, LAYOUT_ITEMNEWSCOMMENT);
    layoutIdLookup.put(R.layout.item_news_comment_head, LAYOUT_ITEMNEWSCOMMENTHEAD);
    layoutIdLookup.put(R.layout.item_news_flag, LAYOUT_ITEMNEWSFLAG);
    layoutIdLookup.put(R.layout.item_news_recommend_head, LAYOUT_ITEMNEWSRECOMMENDHEAD);
    layoutIdLookup.put(R.layout.item_news_right_pic, LAYOUT_ITEMNEWSRIGHTPIC);
    layoutIdLookup.put(R.layout.item_news_right_pic_home, LAYOUT_ITEMNEWSRIGHTPICHOME);
    layoutIdLookup.put(R.layout.item_news_three_pic_home, LAYOUT_ITEMNEWSTHREEPICHOME);
    layoutIdLookup.put(R.layout.item_news_video_home, LAYOUT_ITEMNEWSVIDEOHOME);
    layoutIdLookup.put(R.layout.item_news_videos_home, LAYOUT_ITEMNEWSVIDEOSHOME);
    layoutIdLookup.put(R.layout.item_web_detail, LAYOUT_ITEMWEBDETAIL);
  }

  /**
   * Builds the binding for a single root view. The resource id is translated to a case number, the
   * view's tag must be non-null, and the tag must equal the exact string "layout/<name>_0" for
   * that case. For example, R.layout.item_feedback maps to 9, and a view tagged
   * "layout/item_feedback_0" produces a FeedbackItemBindingImpl; any other tag on that view
   * throws. The component is passed unchanged to the binding constructor.
   */
  @Override
  public ViewDataBinding b(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    // A resource id not registered above comes back as 0, which skips the whole block so the
    // method returns null instead of throwing.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts; a null tag on such a view is treated as an
      // error, not a miss, so it throws before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with equals on a string literal, so the tag must be a String with
      // exactly that content; a tag object of another type never matches and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACKDETAIL: {
          if("layout/activity_feedback_detail_0".equals(tag)) {
            return new ListHeaderBindingImpl(component, view);
          }
          // Reached when the layout is known but the tag differs, for example a view whose tag
          // names another layout. The prefix and the received tag go through
          // CommonHelpers.concatStringObject to form the exception message.
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for activity_feedback_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYFEEDBACKLIST: {
          if("layout/activity_feedback_list_0".equals(tag)) {
            return new RefreshListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for activity_feedback_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYNEWSDETAIL: {
          if("layout/activity_news_detail_0".equals(tag)) {
            return new NewsActionBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for activity_news_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if("layout/activity_settings_0".equals(tag)) {
            return new PersonalInfoBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for activity_settings is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for fragment_home is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTNEWSCHANNELEDIT: {
          if("layout/fragment_news_channel_edit_0".equals(tag)) {
            return new ImageListBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for fragment_news_channel_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTNEWSLIST: {
          if("layout/fragment_news_list_0".equals(tag)) {
            return new RefreshRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for fragment_news_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMDETAILHOUSEAD: {
          if("layout/item_detail_gilos_ad_0".equals(tag)) {
            return new AdItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_detail_gilos_ad is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMFEEDBACK: {
          if("layout/item_feedback_0".equals(tag)) {
            return new FeedbackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_feedback is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSADFACEBOOKDETAIL: {
          if("layout/item_news_ad_facebook_detail_0".equals(tag)) {
            return new AdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_ad_facebook_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSADFACEBOOKHOME: {
          if("layout/item_news_ad_facebook_home_0".equals(tag)) {
            return new AdSlotBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_ad_facebook_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSADHOUSEHOME: {
          if("layout/item_news_ad_gilos_home_0".equals(tag)) {
            return new GilosAdItemBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_ad_gilos_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSADGOOGLEDETAIL: {
          if("layout/item_news_ad_google_detail_0".equals(tag)) {
            return new NativeAdBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_ad_google_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSADGOOGLEHOME: {
          if("layout/item_news_ad_google_home_0".equals(tag)) {
            return new NewsAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_ad_google_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSBIGONEPICHOME: {
          if("layout/item_news_big_one_pic_home_0".equals(tag)) {
            return new NewsStatisticsBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_big_one_pic_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSBIGONEPICVIDEO: {
          if("layout/item_news_big_one_pic_video_0".equals(tag)) {
            return new NewsDetailBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_big_one_pic_video is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSBIGONEPICSHOME: {
          if("layout/item_news_big_one_pics_home_0".equals(tag)) {
            return new NewsItemBinding2(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_big_one_pics_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSCOMMENT: {
          if("layout/item_news_comment_0".equals(tag)) {
            return new CommentItemBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_comment is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSCOMMENTHEAD: {
          if("layout/item_news_comment_head_0".equals(tag)) {
            return new LinearBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_comment_head is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSFLAG: {
          if("layout/item_news_flag_0".equals(tag)) {
            return new ConstraintTextBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_flag is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSRECOMMENDHEAD: {
          if("layout/item_news_recommend_head_0".equals(tag)) {
            return new LinearWrapperBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_recommend_head is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSRIGHTPIC: {
          if("layout/item_news_right_pic_0".equals(tag)) {
            return new NewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_right_pic is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSRIGHTPICHOME: {
          if("layout/item_news_right_pic_home_0".equals(tag)) {
            return new NewsStatBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_right_pic_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSTHREEPICHOME: {
          if("layout/item_news_three_pic_home_0".equals(tag)) {
            return new NewsCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_three_pic_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSVIDEOHOME: {
          if("layout/item_news_video_home_0".equals(tag)) {
            return new VideoItemBinding(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_video_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMNEWSVIDEOSHOME: {
          if("layout/item_news_videos_home_0".equals(tag)) {
            return new NewsItemBinding4(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_news_videos_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMWEBDETAIL: {
          if("layout/item_web_detail_0".equals(tag)) {
            return new NewsWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException(CommonHelpers.concatStringObject("The tag for item_web_detail is invalid. Received: ", tag));
        }
      }
    }
    // Reached for any unregistered resource id, and also for a registered one whose number has no
    // case in the switch.
    return null;
  }

  /**
   * Variant that receives several root views for one layout. Only views[0] is inspected, and only
   * to require a non-null tag for registered layouts; no case builds a binding here, so every call
   * that does not throw returns null.
   */
  @Override
  public ViewDataBinding c(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is touched, which avoids an index error
    // on the next lines.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in b: 0 means the layout is not registered, and the tag check is skipped.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id through LayoutIds.idsByTag. For
   * example, "layout/fragment_home_0" gives R.layout.fragment_home.
   */
  @Override
  public int d(String tag) {
    // A null tag short-circuits to null without touching the map, and a tag not in the map also
    // gives null from get.
    Integer tmpVal = tag == null ? null : LayoutIds.idsByTag.get(tag);
    // Both null cases become 0, so callers get 0 for an unknown tag rather than a
    // NullPointerException from unboxing the Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new list on every call holding two other mappers, in order: the data binding
   * library's base adapters mapper and DependencyDataBinderMapper. Nothing is cached, so each call
   * constructs fresh instances.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> a() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    // DataBinderMapperImpl from androidx.databinding.library.baseAdapters is constructed directly,
    // so that class must be present at run time or this method fails.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new DependencyDataBinderMapper());
    return result;
  }

  // Maps layout tags to their layout resource ids.
  public static class LayoutIds {
    /**
     * Maps a tag string to a resource id with 27 entries. These are the same keys that the cases
     * in b compare against and the same resources that layoutIdLookup registers, so d and b agree
     * on every listed layout.
     */
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(27);

    static {
      // Keys follow the pattern "layout/<resource name>_0"; changing one here without the matching
      // literal in b makes d and b disagree about that layout.
      idsByTag.put("layout/activity_feedback_detail_0", R.layout.activity_feedback_detail);
      idsByTag.put("layout/activity_feedback_list_0", R.layout.activity_feedback_list);
      idsByTag.put("layout/activity_news_detail_0", R.layout.activity_news_detail);
      idsByTag.put("layout/activity_settings_0", R.layout.activity_settings);
      idsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
      idsByTag.put("layout/fragment_news_channel_edit_0", R.layout.fragment_news_channel_edit);
      idsByTag.put("layout/fragment_news_list_0", R.layout.fragment_news_list);
      idsByTag.put("layout/item_detail_gilos_ad_0", R.layout.item_detail_gilos_ad);
      idsByTag.put("layout/item_feedback_0", R.layout.item_feedback);
      idsByTag.put("layout/item_news_ad_facebook_detail_0", R.layout.item_news_ad_facebook_detail);
      idsByTag.put("layout/item_news_ad_facebook_home_0", R.layout.item_news_ad_facebook_home);
      idsByTag.put("layout/item_news_ad_gilos_home_0", R.layout.item_news_ad_gilos_home);
      idsByTag.put("layout/item_news_ad_google_detail_0", R.layout.item_news_ad_google_detail);
      idsByTag.put("layout/item_news_ad_google_home_0", R.layout.item_news_ad_google_home);
      idsByTag.put("layout/item_news_big_one_pic_home_0", R.layout.item_news_big_one_pic_home);
      idsByTag.put("layout/item_news_big_one_pic_video_0", R.layout.item_news_big_one_pic_video);
      idsByTag.put("layout/item_news_big_one_pics_home_0", R.layout.item_news_big_one_pics_home);
      idsByTag.put("layout/item_news_comment_0", R.layout.item_news_comment);
      idsByTag.put("layout/item_news_comment_head_0", R.layout.item_news_comment_head);
      idsByTag.put("layout/item_news_flag_0", R.layout.item_news_flag);
      idsByTag.put("layout/item_news_recommend_head_0", R.layout.item_news_recommend_head);
      idsByTag.put("layout/item_news_right_pic_0", R.layout.item_news_right_pic);
      idsByTag.put("layout/item_news_right_pic_home_0", R.layout.item_news_right_pic_home);
      idsByTag.put("layout/item_news_three_pic_home_0", R.layout.item_news_three_pic_home);
      idsByTag.put("layout/item_news_video_home_0", R.layout.item_news_video_home);
      idsByTag.put("layout/item_news_videos_home_0", R.layout.item_news_videos_home);
      idsByTag.put("layout/item_web_detail_0", R.layout.item_web_detail);
    }
  }
}

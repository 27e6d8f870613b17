/*
 * Maps the app's data-binding layouts to their binding classes in both directions. A layout
 * resource id becomes a new binding over an inflated root view, and a root view's tag string
 * becomes a layout id again. The two switches list the same 49 layouts, and they have to stay in
 * step: a layout found by getLayoutId but missing from getDataBinder gives a tag that resolves to
 * an id for which no binding is built. convertBrIdToString turns a BR variable id into its name
 * from a fixed table. The class keeps no mutable state, so one shared instance can serve every
 * call.
 */
package android.databinding;

import android.view.View;

import com.ixtetor.R;
import com.ixtetor.databinding.ActivityCartoonDetailBinding;
import com.ixtetor.databinding.ActivityDoujinNumBinding;
import com.ixtetor.databinding.ActivityDownloadZyBinding;
import com.ixtetor.databinding.ActivityJnwtvVipBinding;
import com.ixtetor.databinding.ActivityJuExchangeJinBinding;
import com.ixtetor.databinding.ActivityLogDetailBinding;
import com.ixtetor.databinding.ActivityNovelDetailBinding;
import com.ixtetor.databinding.ActivityPayWithVirtualBinding;
import com.ixtetor.databinding.ActivityResourcesReleaseBinding;
import com.ixtetor.databinding.ActivitySearchbookBinding;
import com.ixtetor.databinding.ActivitySourceLogSearchBinding;
import com.ixtetor.databinding.ActivitySummonFriendsBinding;
import com.ixtetor.databinding.DialogAgreementBinding;
import com.ixtetor.databinding.DialogBloodInputBinding;
import com.ixtetor.databinding.DialogCartoonInputBinding;
import com.ixtetor.databinding.DialogChargeBinding;
import com.ixtetor.databinding.DialogCommonBinding;
import com.ixtetor.databinding.DialogGiftPickerBinding;
import com.ixtetor.databinding.DialogLogInputBinding;
import com.ixtetor.databinding.DialogPayForEpisodeBinding;
import com.ixtetor.databinding.DialogPayMethodBinding;
import com.ixtetor.databinding.DialogRobRedBinding;
import com.ixtetor.databinding.DialogUnlockBinding;
import com.ixtetor.databinding.ExchangeHeaderBinding;
import com.ixtetor.databinding.FragmentMixLogBinding;
import com.ixtetor.databinding.ItemAlbum3Binding;
import com.ixtetor.databinding.ItemCartoonBinding;
import com.ixtetor.databinding.ItemCartoonCommentBinding;
import com.ixtetor.databinding.ItemCartoonProjectBinding;
import com.ixtetor.databinding.ItemChatLogBinding;
import com.ixtetor.databinding.ItemDoujinNumBinding;
import com.ixtetor.databinding.ItemFocusAlbumBinding;
import com.ixtetor.databinding.ItemFocusCartoonBinding;
import com.ixtetor.databinding.ItemFocusDramaBinding;
import com.ixtetor.databinding.ItemFocusDynamicBinding;
import com.ixtetor.databinding.ItemJuExchangeJinBinding;
import com.ixtetor.databinding.ItemLogCommentBinding;
import com.ixtetor.databinding.ItemLogDetailHeaderBinding;
import com.ixtetor.databinding.ItemLogGiftBinding;
import com.ixtetor.databinding.ItemMessageBinding;
import com.ixtetor.databinding.ItemProductCostVirtualBinding;
import com.ixtetor.databinding.ItemRecLogBinding;
import com.ixtetor.databinding.ItemSerachBookBinding;
import com.ixtetor.databinding.ItemSourceLogBinding;
import com.ixtetor.databinding.ItemTopupRecordBinding;
import com.ixtetor.databinding.ItemUserPhotoBinding;
import com.ixtetor.databinding.WrapperChatBinding;
import com.ixtetor.databinding.WrapperFocusBinding;
import com.ixtetor.databinding.WrapperSourceBinding;

/**
 * The app's layout-to-binding table, written in place of the class the data-binding compiler
 * generates for library 1.3.x. DataBindingUtil creates one instance and asks it for the binding
 * of a layout id (inflate, setContentView) or for the layout id of a root tag "layout/<name>_0"
 * (bind); ViewDataBinding reads TARGET_MIN_SDK.
 */
class DataBinderMapper {
    /**
     * A compile-time constant, so Java copies the value 16 into every class compiled against it. A
     * change here only reaches those readers once they are compiled again.
     */
    static final int TARGET_MIN_SDK = 16;

    /** Variable names by BR id, as the bindings number them; null where no binding uses the id. */
    private static final String[] BR_NAMES = {
            "_all", "author", "btn", "data", "introduce", null, "onAliClicked", null, "onClick",
            "onClosedClicked", "onCoinClicked", null, null, "onHwClicked", "onQqClicked",
            "onUnionClicked", "onWeixinClicked", null, "title"
    };

    /**
     * Sets up nothing, so the methods may be called in any order and from one instance for the
     * whole app.
     */
    public DataBinderMapper() {
    }

    /**
     * Builds a fresh binding on each call. The case picks the binding class whose layout matches
     * layoutId and hands it the component together with the root view already inflated from that
     * layout. Nothing here inspects the view, so it must really be the root of the layout named by
     * layoutId. An id without a case falls through to the default and the caller gets null, which
     * it has to handle.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be constant expressions, so this switch compiles only while the
        // R.layout fields are final constants. Each case pairs one layout with the binding class
        // named after it in camel case, for example item_album3 with ItemAlbum3Binding.
        switch (layoutId) {
            // The order of the cases does not affect the result: duplicate case labels would not
            // compile, so each id matches at most one case.
            case R.layout.activity_cartoon_detail:
                return new ActivityCartoonDetailBinding(bindingComponent, view);
            case R.layout.activity_doujin_num:
                return new ActivityDoujinNumBinding(bindingComponent, view);
            case R.layout.activity_download_zy:
                return new ActivityDownloadZyBinding(bindingComponent, view);
            case R.layout.activity_jnwtv_vip:
                return new ActivityJnwtvVipBinding(bindingComponent, view);
            case R.layout.activity_ju_exchange_jin:
                return new ActivityJuExchangeJinBinding(bindingComponent, view);
            case R.layout.activity_log_detail:
                return new ActivityLogDetailBinding(bindingComponent, view);
            case R.layout.activity_novel_detail:
                return new ActivityNovelDetailBinding(bindingComponent, view);
            case R.layout.activity_pay_with_virtual:
                return new ActivityPayWithVirtualBinding(bindingComponent, view);
            case R.layout.activity_resources_release:
                return new ActivityResourcesReleaseBinding(bindingComponent, view);
            case R.layout.activity_searchbook:
                return new ActivitySearchbookBinding(bindingComponent, view);
            case R.layout.activity_source_log_search:
                return new ActivitySourceLogSearchBinding(bindingComponent, view);
            case R.layout.activity_summon_friends:
                return new ActivitySummonFriendsBinding(bindingComponent, view);
            // Dialog, header, fragment, item and wrapper layouts are told apart only by their ids.
            // The mapper treats them all the same way as the activity layouts above.
            case R.layout.dialog_agreement:
                return new DialogAgreementBinding(bindingComponent, view);
            case R.layout.dialog_blood_input:
                return new DialogBloodInputBinding(bindingComponent, view);
            case R.layout.dialog_cartoon_input:
                return new DialogCartoonInputBinding(bindingComponent, view);
            case R.layout.dialog_charge:
                return new DialogChargeBinding(bindingComponent, view);
            case R.layout.dialog_common:
                return new DialogCommonBinding(bindingComponent, view);
            case R.layout.dialog_gift_picker:
                return new DialogGiftPickerBinding(bindingComponent, view);
            case R.layout.dialog_log_input:
                return new DialogLogInputBinding(bindingComponent, view);
            case R.layout.dialog_pay_for_episode:
                return new DialogPayForEpisodeBinding(bindingComponent, view);
            case R.layout.dialog_pay_method:
                return new DialogPayMethodBinding(bindingComponent, view);
            case R.layout.dialog_rob_red:
                return new DialogRobRedBinding(bindingComponent, view);
            case R.layout.dialog_unlock:
                return new DialogUnlockBinding(bindingComponent, view);
            case R.layout.exchange_header:
                return new ExchangeHeaderBinding(bindingComponent, view);
            case R.layout.fragment_mix_log:
                return new FragmentMixLogBinding(bindingComponent, view);
            case R.layout.item_album3:
                return new ItemAlbum3Binding(bindingComponent, view);
            case R.layout.item_cartoon:
                return new ItemCartoonBinding(bindingComponent, view);
            case R.layout.item_cartoon_comment:
                return new ItemCartoonCommentBinding(bindingComponent, view);
            case R.layout.item_cartoon_project:
                return new ItemCartoonProjectBinding(bindingComponent, view);
            case R.layout.item_chat_log:
                return new ItemChatLogBinding(bindingComponent, view);
            case R.layout.item_doujin_num:
                return new ItemDoujinNumBinding(bindingComponent, view);
            case R.layout.item_focus_album:
                return new ItemFocusAlbumBinding(bindingComponent, view);
            case R.layout.item_focus_cartoon:
                return new ItemFocusCartoonBinding(bindingComponent, view);
            case R.layout.item_focus_drama:
                return new ItemFocusDramaBinding(bindingComponent, view);
            case R.layout.item_focus_dynamic:
                return new ItemFocusDynamicBinding(bindingComponent, view);
            case R.layout.item_ju_exchange_jin:
                return new ItemJuExchangeJinBinding(bindingComponent, view);
            case R.layout.item_log_comment:
                return new ItemLogCommentBinding(bindingComponent, view);
            case R.layout.item_log_detail_header:
                return new ItemLogDetailHeaderBinding(bindingComponent, view);
            case R.layout.item_log_gift:
                return new ItemLogGiftBinding(bindingComponent, view);
            case R.layout.item_message:
                return new ItemMessageBinding(bindingComponent, view);
            case R.layout.item_product_cost_virtual:
                return new ItemProductCostVirtualBinding(bindingComponent, view);
            case R.layout.item_rec_log:
                return new ItemRecLogBinding(bindingComponent, view);
            case R.layout.item_serach_book:
                return new ItemSerachBookBinding(bindingComponent, view);
            case R.layout.item_source_log:
                return new ItemSourceLogBinding(bindingComponent, view);
            case R.layout.item_topup_record:
                return new ItemTopupRecordBinding(bindingComponent, view);
            case R.layout.item_user_photo:
                return new ItemUserPhotoBinding(bindingComponent, view);
            case R.layout.wrapper_chat:
                return new WrapperChatBinding(bindingComponent, view);
            case R.layout.wrapper_focus:
                return new WrapperFocusBinding(bindingComponent, view);
            // The last of the 49 layouts. A new layout with data binding needs a case here and a
            // matching tag case in getLayoutId, or one of the two lookups will not find it.
            case R.layout.wrapper_source:
                return new WrapperSourceBinding(bindingComponent, view);
            // Reached for any id not listed above, including 0, which getLayoutId returns for an
            // unknown tag. The null tells the caller that this mapper has no binding for the id.
            default:
                return null;
        }
    }

    /** No layout of the app is a merge layout, so there is no binding over several root views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Never reads views and returns null for every layoutId, so a request for a binding over
        // several root views always comes back empty.
        return null;
    }

    /** Returns the layout id for a root tag "layout/<name>_0", or 0 for any other tag. */
    int getLayoutId(String tag) {
        // A switch on a String calls hashCode on it and throws NullPointerException for null. A
        // view without a tag is therefore answered with 0 here first.
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive: the tag must be "layout/", then the layout's name,
        // then "_0". So "layout/item_cartoon_0" gives R.layout.item_cartoon, while
        // "layout/item_cartoon_1" or a bare "item_cartoon" gives 0.
        switch (tag) {
            // Duplicate String labels also fail to compile, so each tag leads to exactly one
            // layout, and reordering the cases changes nothing.
            case "layout/activity_cartoon_detail_0":
                return R.layout.activity_cartoon_detail;
            case "layout/activity_doujin_num_0":
                return R.layout.activity_doujin_num;
            case "layout/activity_download_zy_0":
                return R.layout.activity_download_zy;
            case "layout/activity_jnwtv_vip_0":
                return R.layout.activity_jnwtv_vip;
            case "layout/activity_ju_exchange_jin_0":
                return R.layout.activity_ju_exchange_jin;
            case "layout/activity_log_detail_0":
                return R.layout.activity_log_detail;
            case "layout/activity_novel_detail_0":
                return R.layout.activity_novel_detail;
            case "layout/activity_pay_with_virtual_0":
                return R.layout.activity_pay_with_virtual;
            case "layout/activity_resources_release_0":
                return R.layout.activity_resources_release;
            case "layout/activity_searchbook_0":
                return R.layout.activity_searchbook;
            case "layout/activity_source_log_search_0":
                return R.layout.activity_source_log_search;
            case "layout/activity_summon_friends_0":
                return R.layout.activity_summon_friends;
            case "layout/dialog_agreement_0":
                return R.layout.dialog_agreement;
            case "layout/dialog_blood_input_0":
                return R.layout.dialog_blood_input;
            case "layout/dialog_cartoon_input_0":
                return R.layout.dialog_cartoon_input;
            case "layout/dialog_charge_0":
                return R.layout.dialog_charge;
            case "layout/dialog_common_0":
                return R.layout.dialog_common;
            case "layout/dialog_gift_picker_0":
                return R.layout.dialog_gift_picker;
            case "layout/dialog_log_input_0":
                return R.layout.dialog_log_input;
            case "layout/dialog_pay_for_episode_0":
                return R.layout.dialog_pay_for_episode;
            case "layout/dialog_pay_method_0":
                return R.layout.dialog_pay_method;
            case "layout/dialog_rob_red_0":
                return R.layout.dialog_rob_red;
            case "layout/dialog_unlock_0":
                return R.layout.dialog_unlock;
            case "layout/exchange_header_0":
                return R.layout.exchange_header;
            case "layout/fragment_mix_log_0":
                return R.layout.fragment_mix_log;
            case "layout/item_album3_0":
                return R.layout.item_album3;
            case "layout/item_cartoon_0":
                return R.layout.item_cartoon;
            case "layout/item_cartoon_comment_0":
                return R.layout.item_cartoon_comment;
            case "layout/item_cartoon_project_0":
                return R.layout.item_cartoon_project;
            case "layout/item_chat_log_0":
                return R.layout.item_chat_log;
            case "layout/item_doujin_num_0":
                return R.layout.item_doujin_num;
            case "layout/item_focus_album_0":
                return R.layout.item_focus_album;
            case "layout/item_focus_cartoon_0":
                return R.layout.item_focus_cartoon;
            case "layout/item_focus_drama_0":
                return R.layout.item_focus_drama;
            case "layout/item_focus_dynamic_0":
                return R.layout.item_focus_dynamic;
            case "layout/item_ju_exchange_jin_0":
                return R.layout.item_ju_exchange_jin;
            case "layout/item_log_comment_0":
                return R.layout.item_log_comment;
            case "layout/item_log_detail_header_0":
                return R.layout.item_log_detail_header;
            case "layout/item_log_gift_0":
                return R.layout.item_log_gift;
            case "layout/item_message_0":
                return R.layout.item_message;
            case "layout/item_product_cost_virtual_0":
                return R.layout.item_product_cost_virtual;
            case "layout/item_rec_log_0":
                return R.layout.item_rec_log;
            case "layout/item_serach_book_0":
                return R.layout.item_serach_book;
            case "layout/item_source_log_0":
                return R.layout.item_source_log;
            case "layout/item_topup_record_0":
                return R.layout.item_topup_record;
            case "layout/item_user_photo_0":
                return R.layout.item_user_photo;
            case "layout/wrapper_chat_0":
                return R.layout.wrapper_chat;
            case "layout/wrapper_focus_0":
                return R.layout.wrapper_focus;
            // Mirrors the last case of getDataBinder. A tag case without a matching binder case
            // would turn a successful tag lookup into a null binding.
            case "layout/wrapper_source_0":
                return R.layout.wrapper_source;
            // Android resource ids are never 0, so 0 cannot be confused with a real layout and
            // serves as the not-found answer.
            default:
                return 0;
        }
    }

    /**
     * Looks the id up in BR_NAMES and checks both ends of the range. Ids outside the table
     * therefore give null instead of throwing ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        // With the 19-entry table: 0 gives "_all", 8 gives "onClick" and 18 gives "title". 5 gives
        // null from a gap in the table, and 19 or -1 give null from the range check.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}

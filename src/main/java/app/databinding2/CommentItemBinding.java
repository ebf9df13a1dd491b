/*
 * Binds an ArticleVideoComment and an int position to a comment row. setVariable stores the
 * comment under bit 0x1 or the position under 0x2 and requests a rebind, and the constructor
 * starts with bit 0x4. executeBindings clears the flags under the lock. It recomputes
 * comment-derived values only when 0x1 or 0x4 is set, and the uid-versus-position visibility when
 * any of the three bits is set. A position change alone therefore only toggles the avatar and the
 * more icon. Up to two entries of the comment's secondary list are drawn as coloured "nickname:
 * content" text.
 */
package app.databinding2;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;
import app.ad.ImageLoader;

import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView;
import com.x1262880469.bpo.model.bean.ArticleVideoComment;
import com.x1262880469.bpo.model.bean.SecondaryComment;
import com.x1262880469.bpo.model.bean.UserInfo;

import java.util.List;

public class CommentItemBinding extends ArticleVideoCommentBinding {
	public static final SparseIntArray sViewsWithIds;
	public long mDirtyFlags;
	public final LinearLayout mboundView0;
	public final LinearLayout mboundView10;

	static {
		sViewsWithIds = new SparseIntArray();
		// Only the like container has a fixed slot, 14, and it reaches the base class without a
		// tag reset.
		sViewsWithIds.put(com.x1262880469.bpo.R.id.llLikeContainer, 14);
	}

	public CommentItemBinding(final DataBindingComponent component, final View root) {
		// Fifteen slots, 0 to 14, matching the casts in the private constructor.
		this(component, root, ViewDataBinding.k(component, root, 15, CommentItemBinding.sViewsWithIds));
	}

	// Receives the views of the layout, mapped once
	private CommentItemBinding(final DataBindingComponent component, final View root, final Object[] bindings) {
		super(component, root, 0, (ImageView) bindings[9], (ImageView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[8], (LinearLayout) bindings[14], (TextView) bindings[11], (TextView) bindings[12], (ExpandableTextView) bindings[3], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[7], (TextView) bindings[13], (TextView) bindings[6]);
		this.mDirtyFlags = -1L;
		this.avatar.setTag(null);
		this.likeIcon.setTag(null);
		this.replyIcon.setTag(null);
		this.moreIcon.setTag(null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView10 = (LinearLayout) bindings[10];
		this.mboundView10.setTag(null);
		this.nameText.setTag(null);
		this.timeText.setTag(null);
		this.contentText.setTag(null);
		this.likeCountText.setTag(null);
		this.replyCountText.setTag(null);
		this.shareCountText.setTag(null);
		this.commentCountText.setTag(null);
		this.moreText.setTag(null);
		root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// 0x4 lies in both masks, 0x5 and 0x7, so the first pass binds every view even when no
			// comment is set.
			this.mDirtyFlags = 4L;
		}
		this.requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		final ArticleVideoComment comment = this.comment;
		final int position = this.position;
		int huifu;
		String img;
		boolean noReplies;
		boolean mine;
		int commentCountVisibility;
		int firstReplyVisibility;
		int avatarVisibility;
		int secondReplyVisibility;
		int zan;
		int moreIconVisibility;
		String time;
		String username;
		String commentCount;
		if ((dirtyFlags & 0x7L) != 0x0L) {
			// 0x5 means a new comment or the first pass; on a position-only change this block is
			// skipped and its defaults never reach a view.
			final long commentDirty = dirtyFlags & 0x5L;
			if (commentDirty != 0x0L) {
				List<SecondaryComment> secondaryComments;
				int mineFlag;
				if (comment != null) {
					huifu = comment.getHuifu();
					img = comment.getImg();
					secondaryComments = comment.getSecondaryComments();
					zan = comment.getZan();
					mineFlag = comment.getMine();
					time = comment.getTime();
					username = comment.getUsername();
				} else {
					huifu = 0;
					img = null;
					mineFlag = 0;
					secondaryComments = null;
					zan = 0;
					time = null;
					username = null;
				}
				// More than two replies show commentCountText: huifu 3 gives visibility 0, while
				// huifu 2 gives 8, which is GONE.
				final boolean manyReplies = huifu > 2;
				noReplies = huifu == 0;
				// The see_more_reply text is built on every comment pass, even when its view ends
				// up hidden.
				commentCount = String.format(this.commentCountText.getResources().getString(com.x1262880469.bpo.R.string.see_more_reply), new Object[] { huifu });
				// A getMine() value of 1 turns on the like icon's selected state; any other value
				// turns it off.
				mine = mineFlag == 1;
				if (commentDirty != 0x0L) {
					if (manyReplies) {
						dirtyFlags |= 0x10L;
					} else {
						dirtyFlags |= 0x8L;
					}
				}
				// Bit 0x80 on this local copy marks a non-zero reply count and later selects the
				// formatted reply_num text; 0x100 marks zero replies.
				if ((dirtyFlags & 0x5L) != 0x0L) {
					if (noReplies) {
						dirtyFlags |= 0x100L;
					} else {
						dirtyFlags |= 0x80L;
					}
				}
				int size;
				// A null reply list counts as empty.
				if (secondaryComments != null) {
					size = secondaryComments.size();
				} else {
					size = 0;
				}
				commentCountVisibility = manyReplies ? 0 : 8;
				// The list size drives both reply rows: size 0 hides both, size 1 shows only the
				// first, and size 2 or more shows both.
				final boolean hasSecondReply = size > 1;
				final boolean hasFirstReply = size > 0;
				if ((dirtyFlags & 0x5L) != 0x0L) {
					if (hasSecondReply) {
						dirtyFlags |= 0x4000L;
					} else {
						dirtyFlags |= 0x2000L;
					}
				}
				if ((dirtyFlags & 0x5L) != 0x0L) {
					if (hasFirstReply) {
						dirtyFlags |= 0x1000L;
					} else {
						dirtyFlags |= 0x800L;
					}
				}
				secondReplyVisibility = hasSecondReply ? 0 : 8;
				firstReplyVisibility = hasFirstReply ? 0 : 8;
			} else {
				commentCount = null;
				mine = false;
				huifu = 0;
				img = null;
				firstReplyVisibility = 0;
				commentCountVisibility = 0;
				noReplies = false;
				secondReplyVisibility = 0;
				zan = 0;
				time = null;
				username = null;
			}
			Integer uid;
			// A null comment or a null uid compares as 0, so a position of 0 matches it.
			if (comment != null) {
				uid = comment.getUid();
			} else {
				uid = null;
			}
			int id;
			if (uid != null) {
				id = uid;
			} else {
				id = 0;
			}
			// The avatar shows only when the uid equals position, and the more icon only when they
			// differ; for example, uid 15 with position 15 gives 0 and 8.
			final boolean isSame = id == position;
			final boolean isOther = id != position;
			if ((dirtyFlags & 0x7L) != 0x0L) {
				if (isSame) {
					dirtyFlags |= 64L;
				} else {
					dirtyFlags |= 32L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0x0L) {
				if (isOther) {
					dirtyFlags |= 1024L;
				} else {
					dirtyFlags |= 512L;
				}
			}
			avatarVisibility = isSame ? 0 : 8;
			moreIconVisibility = isOther ? 0 : 8;
		} else {
			commentCount = null;
			mine = false;
			secondReplyVisibility = 0;
			huifu = 0;
			img = null;
			firstReplyVisibility = 0;
			commentCountVisibility = 0;
			noReplies = false;
			avatarVisibility = 0;
			zan = 0;
			moreIconVisibility = 0;
			time = null;
			username = null;
		}
		String shareCount;
		// Example: a new comment with huifu 5 sets 0x80, so reply_num is filled with 5; huifu 0
		// sets 0x100 instead, and the plain reply string is used below.
		if ((dirtyFlags & 0x80L) != 0x0L) {
			shareCount = String.format(this.shareCountText.getResources().getString(com.x1262880469.bpo.R.string.reply_num), new Object[] { huifu });
		} else {
			shareCount = null;
		}
		final long bindCommentFlags = dirtyFlags & 0x5L;
		if (bindCommentFlags != 0x0L) {
			// Outside a comment pass shareCount is cleared, but it is never applied then, because
			// its setText sits under the same mask.
			if (noReplies) {
				shareCount = this.shareCountText.getResources().getString(com.x1262880469.bpo.R.string.reply);
			}
		} else {
			shareCount = null;
		}
		// This also runs on a position-only change, and these two visibilities are then the only
		// views updated.
		if ((dirtyFlags & 0x7L) != 0x0L) {
			this.avatar.setVisibility(avatarVisibility);
			this.moreIcon.setVisibility(moreIconVisibility);
		}
		if (bindCommentFlags != 0x0L) {
			BindingAdapters.setSelectedState(this.likeIcon, mine);
			ImageLoader.INSTANCE.loadImage(this.replyIcon, img);
			// mboundView10 and nameText follow the first reply's visibility, and nameText carries
			// the first reply's text.
			this.mboundView10.setVisibility(firstReplyVisibility);
			this.nameText.setVisibility(firstReplyVisibility);
			final TextView nameText = this.nameText;
			// First reply as "nickname: content", each part in its own colour
			if (firstReplyVisibility == 0) {
				// Visibility 0 here only comes from a list of size 1 or more in this same pass, so
				// the comment and its list are non-null and index 0 exists.
				final List<SecondaryComment> secondaryComments2 = comment.getSecondaryComments();
				final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
				final ForegroundColorSpan nameSpan = new ForegroundColorSpan(l0.w.r.U(com.x1262880469.bpo.R.color.color_hint));
				final int nameStart = spannableStringBuilder.length();
				final UserInfo member = secondaryComments2.get(0).getMember();
				// A null member or a null nickname appends the text "null" before the ": "
				// separator.
				spannableStringBuilder.append(new StringBuilder().append(member != null ? member.getNickname() : null).append(": ").toString());
				// The first span covers the nickname and the ": " separator; the second starts
				// right after it and runs to the end.
				spannableStringBuilder.setSpan(nameSpan, nameStart, spannableStringBuilder.length(), 17);
				final ForegroundColorSpan contentSpan = new ForegroundColorSpan(l0.w.r.U(com.x1262880469.bpo.R.color.text_color_content));
				final int contentStart = spannableStringBuilder.length();
				spannableStringBuilder.append(secondaryComments2.get(0).getContent());
				spannableStringBuilder.setSpan(contentSpan, contentStart, spannableStringBuilder.length(), 17);
				nameText.setText(spannableStringBuilder);
			}
			// timeText carries the second reply and is shown only when the list holds two or more
			// entries.
			this.timeText.setVisibility(secondReplyVisibility);
			final TextView timeText = this.timeText;
			// Second reply, same layout as the first
			if (secondReplyVisibility == 0) {
				final List<SecondaryComment> secondaryComments3 = comment.getSecondaryComments();
				final SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
				final ForegroundColorSpan nameSpan2 = new ForegroundColorSpan(l0.w.r.U(com.x1262880469.bpo.R.color.color_hint));
				final int nameStart2 = spannableStringBuilder2.length();
				// Index 1 exists because visibility 0 here requires a list size above 1.
				final UserInfo member2 = secondaryComments3.get(1).getMember();
				spannableStringBuilder2.append(new StringBuilder().append(member2 != null ? member2.getNickname() : null).append(": ").toString());
				spannableStringBuilder2.setSpan(nameSpan2, nameStart2, spannableStringBuilder2.length(), 17);
				final ForegroundColorSpan contentSpan2 = new ForegroundColorSpan(l0.w.r.U(com.x1262880469.bpo.R.color.text_color_content));
				final int contentStart2 = spannableStringBuilder2.length();
				spannableStringBuilder2.append(secondaryComments3.get(1).getContent());
				spannableStringBuilder2.setSpan(contentSpan2, contentStart2, spannableStringBuilder2.length(), 17);
				timeText.setText(spannableStringBuilder2);
			}
			final ExpandableTextView contentText = this.contentText;
			// The expandable content is bound only for a non-null comment; otherwise the view
			// keeps whatever it showed before.
			if (comment != null) {
				contentText.bind(comment.getViewModelWithFlag());
				contentText.setContent(comment.getContent());
			}
			l0.w.r.O1(this.likeCountText, zan);
			// replyCountText receives the username, and moreText further down receives the time.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCountText, username);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareCountText, shareCount);
			this.commentCountText.setVisibility(commentCountVisibility);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentCountText, commentCount);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreText, time);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True from a setter or the constructor until the next executeBindings clears the
			// flags.
			if (this.mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onFieldChange(final int n, final Object o, final int n2) {
		return false;
	}

	@Override
	public boolean setVariable(final int n, final Object o) {
		boolean b = true;
		// Id 4 sets the comment with bit 0x1 and id 6 sets the position with bit 0x2; any other id
		// returns false.
		if (4 == n) {
			this.comment = (ArticleVideoComment) o;
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			this.notifyPropertyChanged(4);
			super.requestRebind();
		}
		else if (6 == n) {
			// The Integer is unboxed into the int position field.
			this.position = (Integer) o;
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			this.notifyPropertyChanged(6);
			super.requestRebind();
		}
		else {
			b = false;
		}
		return b;
	}

}

// Plain stand-in for the mobile ads SDK (no ad service here): a reward, never given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

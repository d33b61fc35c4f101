// Stand-in for the push service's alias callback (no push service is reachable from this project).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the outcome of {@link JPushInterface#setAlias}; code 0 means the alias was taken.
 */
public interface TagAliasCallback
{
	void gotResult(int code, String alias, Set<String> tags);
}

/*
 * Holds a target package name and a fallback URL for one reward task.
 */
package net.caltano.conf.task;

public class RewardTask {

    public String pkg;

    public String url;
}

/*
 * A listener interface of thirteen callbacks, onEventA through onEventM, each taking a RangeEvent.
 * None has a default body, so an implementer must define all thirteen. Which callback fires for
 * what is decided by the code that dispatches to it.
 */
package com.tf.write.event;

import java.util.EventListener;

public interface ElementListener extends EventListener {
    
    public void onEventA( RangeEvent evt);
    
    public void onEventB( RangeEvent evt);
    
    public void onEventC( RangeEvent evt);
    
    public void onEventD( RangeEvent evt);
    
    public void onEventE( RangeEvent evt);
    
    public void onEventF( RangeEvent evt);
    
    public void onEventG( RangeEvent evt);
    
    public void onEventH( RangeEvent evt);
    
    public void onEventI( RangeEvent evt);
    
    public void onEventJ( RangeEvent evt);
    
    public void onEventK( RangeEvent evt);
    
    public void onEventL( RangeEvent evt);
    
    public void onEventM( RangeEvent evt);
}

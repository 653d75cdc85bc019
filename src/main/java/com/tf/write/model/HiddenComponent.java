/*
 * A bare AWT Component subclass that declares no members of its own.
 */
package com.tf.write.model;

import java.awt.Component;

class HiddenComponent extends Component {

}

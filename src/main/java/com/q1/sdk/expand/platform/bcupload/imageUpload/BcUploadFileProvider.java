/*
 * Subclasses FileProvider without adding or overriding anything, so all of its behavior is
 * inherited.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload;

import androidx.core.content.FileProvider;

public class BcUploadFileProvider extends FileProvider {
}

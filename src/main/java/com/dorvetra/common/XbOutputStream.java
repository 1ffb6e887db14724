/*
 * Serializes values and files onto a wrapped stream in a fixed layout: one-byte booleans and
 * int8s, UTF-8 strings ended by a zero byte, and big-endian four- and eight-byte integers. Each
 * instance write returns the bytes it produced, so callers can sum them into offsets or lengths.
 * The static writeLong does the same by returning the advanced index. processImageFiles swaps any
 * image wider than TARGET_RESIZED_WIDTH for a rotated, shrunk JPEG copy and returns a File list of
 * the kind writeFiles takes.
 */
package com.dorvetra.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class XbOutputStream {
	public static final int FILE_TYPE_IMAGE=1;
	public static final int INDEX_LEN=4;
	public static final int SPLIT=0;
	public static final int TARGET_RESIZED_WIDTH=560;
	public static final int TARGET_RESIZED_HEIGHT=0;
	public static final int TARGET_CROMPRESS_QUALITY=80;
	public static final int BUF_SIZE=8192;
	public static final String CHARSET="UTF-8";
	
	private OutputStream os;

	public XbOutputStream(OutputStream ops){
		this.os=ops;
	}
	public int writeBoolean(boolean v) throws IOException{
		os.write(v?1:0);
		return 1;
	}
	/**
	 * The returned length counts the terminator, so "ab" gives 3.
	 */
	public int writeStringSp(String str) throws IOException{
		byte[] b=str.getBytes(CHARSET);
		os.write(b);
		os.write(SPLIT);
		return b.length+1;
	}
	public int writeLong32(long v) throws IOException{
		// OutputStream.write keeps only the low eight bits, so this writes bits 24 to 31;
		// 0x12345678 comes out as 12 34 56 78.
		os.write((int)((v & 0xFFFFFFFFFF000000l)>>>24));//高位放在前面
		os.write((int)((v & 0x0000FF0000l)>>>16));
		os.write((int)((v & 0x000000FF00l)>>>8));
		os.write((int)((v & 0x00000000FFl)>>>0));//低位放在后面
		return INDEX_LEN;
	}
	public int writeLong64(long v) throws IOException{
		os.write((int)((v & 0xFF00000000000000l)>>>56));//8个字节
		os.write((int)((v & 0x00FF000000000000l)>>>48));
		os.write((int)((v & 0x0000FF0000000000l)>>>40));
		os.write((int)((v & 0x000000FF00000000l)>>>32));
		// This mask is the same wide one as in writeLong32, and after the shift only bits 24 to 31
		// survive the one-byte write, which keeps the eight bytes in big-endian order.
		os.write((int)((v & 0xFFFFFFFFFF000000l)>>>24));
		os.write((int)((v & 0x0000000000FF0000l)>>>16));
		os.write((int)((v & 0x000000000000FF00l)>>>8));
		os.write((int)((v & 0x00000000000000FFl)>>>0));//低位放在后面
		return 8;
	}
	public int writeInt8(int v) throws IOException{
		os.write(v);
		return 1;
	}
	/**
	 * 
	 * @param file
	 * @return 已读字节数，即文件长度
	 * @throws IOException
	 */
	public int writeFile(File file) throws IOException{
		FileInputStream fileInput = new FileInputStream(file);

		//写入内容
		byte[] fileBuffer = new byte[BUF_SIZE];
		int len = 0;
		int fileSize=0;
		while ((len = fileInput.read(fileBuffer)) != -1) {
			os.write(fileBuffer, 0, len);
			fileSize+=len;
		}
		fileInput.close();
		return fileSize;
	}
	
	public int writeFiles(ArrayList<File> files) throws IOException{
		
		//写入内容
		byte[] fileBuffer = new byte[BUF_SIZE];
		int len = 0;
		int fileSize=0;
		// Files are appended with no separator or length prefix, so the returned total does not
		// show where one file ends and the next begins.
		for(File file:files){
			FileInputStream fileInput = new FileInputStream(file);
			while ((len = fileInput.read(fileBuffer)) != -1) {
				os.write(fileBuffer, 0, len);
				fileSize+=len;
			}
			fileInput.close();
		}
		return fileSize;
	}


	public void close() throws IOException{
		if(os!=null){
			os.close();
		}
	}
	
	public static long writeLong(long inte,long index,OutputStream ops) throws Exception{

		ops.write((int)((inte & 0xFFFFFFFFFF000000l)>>>24));//高位放在前面
		ops.write((int)((inte & 0x0000FF0000l)>>>16));
		ops.write((int)((inte & 0x000000FF00l)>>>8));
		ops.write((int)((inte & 0x00000000FFl)>>>0));//低位放在后面

		return index+INDEX_LEN;
	}

	public static void writeFile(File file,OutputStream ops) throws Exception{
		FileInputStream fis = new FileInputStream(file);

		//写入内容
		byte[] fileBuffer = new byte[BUF_SIZE];
		int len = 0;

		while ((len = fis.read(fileBuffer)) != -1) {
			ops.write(fileBuffer, 0, len);
		}
		fis.close();
	}


	public static ArrayList<File> processImageFiles(ArrayList<String> imgPaths){
		ArrayList<File> datas=new ArrayList<File>(imgPaths.size());

		Bitmap mBitmap=null;
		String imgPath;
		ExifInterface exif;

		// One Options object is shared by every image, and inSampleSize is set afresh before each
		// decode.
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		int srcWidth,srcHeight;
		int dstWidth;
		float scale;
		int inSampleSize;
		int sampleLimit;
		int photoDegree;

		Matrix matrix = new Matrix();

		int orientation;

		for(int i=0;i<imgPaths.size();i++){
			imgPath=imgPaths.get(i);
			//取得源图片、比例以及旋转角度
			try {
				// An unreadable path ends the whole run, returning only the files gathered so far.
				exif = new ExifInterface(imgPath);       
			} catch (IOException e) {
				return datas;
			}     
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  ExifInterface.ORIENTATION_NORMAL);   
			srcWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,0);
			srcHeight=exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH,0);

			photoDegree=0;
			// For 90 and 270 degree orientations, the upright width is the stored height.
			switch (orientation) {   
			case ExifInterface.ORIENTATION_ROTATE_90:   
				photoDegree = 90;  
				srcWidth=srcHeight;
				break;   
			case ExifInterface.ORIENTATION_ROTATE_180:
				photoDegree = 180;  
				break;   
			case ExifInterface.ORIENTATION_ROTATE_270: 
				photoDegree = 270;  
				srcWidth=srcHeight;
				break;
			}  

			// Images no wider than the target once upright are passed through as the original
			// file.
			if(srcWidth<=TARGET_RESIZED_WIDTH){
				datas.add(new File(imgPath));
				continue;
			}

			dstWidth=TARGET_RESIZED_WIDTH;

			// 取不大于 srcWidth/dstWidth 的最大2的幂作为采样率
			sampleLimit=(srcWidth/dstWidth);
			// For a 3000 px width, 3000/560 is 5, which halves to 2 and then 1 while inSampleSize
			// doubles to 4, so decoding yields about 750 px.
			inSampleSize=1;
			while(sampleLimit/2>0){
				sampleLimit/=2;
				inSampleSize*=2;
			}

			options.inSampleSize=inSampleSize;

			FileInputStream fis;
			try {
				fis=new FileInputStream(new File(imgPath));
			} catch (FileNotFoundException e) {
				return datas;
			}  
			mBitmap=BitmapFactory.decodeStream(fis,null,options);
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// A failed decode stops the loop, so later paths are not processed.
			if (null == mBitmap){
				break;
			}else{   
				// Width is measured again on the decoded bitmap, taking the height for quarter
				// turns, because sampling changed it.
				if(orientation==ExifInterface.ORIENTATION_ROTATE_90 || orientation==ExifInterface.ORIENTATION_ROTATE_270){
					srcWidth = mBitmap.getHeight();     
				}else{
					srcWidth = mBitmap.getWidth();    
				}
			}  

			// The matrix is reused for each image, so the previous rotation and scale must be
			// cleared.
			matrix.reset();

			//加上旋转角度
			if(photoDegree!=0){
				matrix.postRotate(photoDegree);
			}
			//加上缩放
			if(inSampleSize>1 || srcWidth>TARGET_RESIZED_WIDTH){
				// An upright width of 750 px gives a scale of 560/750, about 0.747, which brings
				// it to 560 px; the uniform scale keeps the aspect ratio.
				scale=((float) TARGET_RESIZED_WIDTH)/srcWidth;
				matrix.postScale(scale,scale);
			}

			Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);  
			// createBitmap can hand back the source itself, and recycling it then would destroy
			// the bitmap still in use.
			if (null != resizedBitmap && !resizedBitmap.equals(mBitmap)){  
				mBitmap.recycle();  
				mBitmap = resizedBitmap;  
			} 


			// The copy sits beside the source with .thu appended, replacing any earlier file of
			// that name.
			String thImgPath=imgPath+".thu";
			File targetFile=new File(thImgPath);

			FileOutputStream fos=null;
			try {
				fos = new FileOutputStream(targetFile);
			} catch (FileNotFoundException e) {
				return datas;
			}
			// Only a successful compress adds the copy, so an image that fails here is left out of
			// the result.
			if(mBitmap.compress(Bitmap.CompressFormat.JPEG, TARGET_CROMPRESS_QUALITY, fos)){
				datas.add(targetFile);
			}
			try {
				if(fos!=null)fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}


			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
		}
		return datas;
	}
}

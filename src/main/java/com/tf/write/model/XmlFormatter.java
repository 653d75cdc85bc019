package com.tf.write.model;

import java.util.Stack;

public class XmlFormatter{

	
	String xml ;
	
	
	public XmlFormatter(String xml){
		this.xml = xml;
	}
	
	public XmlFormatter(){
		// The default input stops at "/" with no closing '>', so format() ends through its
		// exception path.
		xml ="<w:style w:type=\"character\" w:styleId=\"PageNumber\"><w:name w:val=\"page number\" /";
	}
	/**
	 * Inserts a newline and one tab per nesting level after each tag, rewriting xml in place, then
	 * prints it. Start-tag names are stacked and checked against end tags.
	 */
	public void format(){
		Stack stack = new Stack();
		String parseTarget="";
		int offset = 0;
		int index = 0;
		int level = 0;
		if(xml == null){
			System.err.println("null 입니다..xml string을 다시 넣어주세요..");
			return;
		}
		
		loop:while(true){
				//열린 용어찾기
				index += parseTarget.length();
				offset = xml.substring(index).indexOf("<");
				index += offset;
				if(index >= xml.length())
					break loop;
					
				parseTarget= xml.substring(index,index+xml.substring(index).indexOf(">")+1);
				
				try{
					//열린 소괄호가 두개 존재할 경우..xml string에 문제가 있다..
					if(parseTarget.substring(1).indexOf("<")!=-1){
						reportBadTag(parseTarget);
						break loop;
					}
				}catch(Exception e){
				}
				try{
						// A self-closing tag keeps the current level; an odd count of quote marks
						// is reported.
						if(parseTarget.charAt(parseTarget.length()-2)=='/'){  //closed tag check ("<example/>")
							
							char[] temp = parseTarget.toCharArray();
							int snum=0;
							for (int j=0;j<parseTarget.length();j++){
								if (temp[j]=='"'){
									snum++;									
								}
							}
							if(snum%2!=0){
								reportBadTag(parseTarget);
								
							}
							
							xml = xml.substring(0, index+parseTarget.length())
										+indent(level)+xml.substring(index+parseTarget.length());
						} else if(parseTarget.charAt(1)== '/'){      //end tag check ("</example>")
							
							//end tag가 stack에 올라간 bracket의 이름과 일치하는지 확인..
							//그렇지 않다면, xml string중 이부분이 틀렸습니다..라는 메세지를 띄운다.
							if(!((String)stack.pop()).equals(parseTarget.substring(2,parseTarget.length()-1))){
								reportBadTag(parseTarget);
							}
							
							//index로 부터 tab(\t) 문자 가장 가까운 tag 제거 
							int j = xml.substring(0,index).lastIndexOf("\t");
							
							xml = xml.substring(0,j)+xml.substring(j+1,xml.length());
							index--;
							
							level--;
							xml = xml.substring(0, index+parseTarget.length())
							+indent(level)+xml.substring(index+parseTarget.length());
							} else {		//start tag
								
							//parsetarget의 end에 도달했을때 :: parse target에 space를 포함한다면..그부분 까지 만 파싱..
								if(	(parseTarget.indexOf(" ")) == -1){
									// The stack holds the bare tag name, cut at the first space
									// when attributes follow.
									stack.push(parseTarget.substring(1,parseTarget.indexOf(">")));
								}else{
									stack.push(parseTarget.substring(1,parseTarget.indexOf(" ")));
								}
								level++;
								xml = xml.substring(0, index+parseTarget.length())
											+indent(level)+xml.substring(index+parseTarget.length());
							}
				}catch(Exception e){//end of string
						//stack의 내용이 존재한다면 toString이 끝나지 않았음을 의미..
					if(!stack.empty()){
						// Any exception ends the pass; only the innermost tag still on the stack
						// is reported as unclosed.
						reportBadTag((String)stack.pop());
					}
					if(xml.lastIndexOf(">")<= xml.lastIndexOf("<"))
						reportBadTag(xml.substring(index));
						break loop;
				}
		}
		System.out.println(xml);
	}
	
	public String indent(int i){ //indent nesting level i;
		String tab="\n";
		while(i-- != 0)
			tab +=	"\t";
		return tab;
	}
	
	public void reportBadTag(String s){
		System.err.println("XML String중 "+s+" 이 부분이 틀렸습니다..");
	}

	public static void main(String arg[]){
		XmlFormatter xmlformatter = new XmlFormatter();
		xmlformatter.format();
	}
}
